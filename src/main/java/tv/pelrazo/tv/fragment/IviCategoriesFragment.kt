/*
 * Supplies the ivi tab of the browse UI by requesting the ivi category list when fallback content
 * is needed and turning categories into page rows. The genre list given to the row factory is the
 * same list passed to the response listener, so both work on one shared collection.
 */
package tv.pelrazo.tv.fragment

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.entities.ivi.IviCategoriesItem
import tv.pelrazo.entities.ivi.IviCategory
import tv.pelrazo.entities.ivi.IviVodItem
import tv.pelrazo.network.ArrayWrappingJsonRequest
import tv.pelrazo.tv.fragment.factory.GenreRowFactory
import com.heinrichreimersoftware.materialintro.ConnectionHelper

class IviCategoriesFragment : BaseRowFragment<IviVodItem>() {

    override fun onViewCleanup() {}

    override fun showFallback() {
        val genres = ArrayList<IviCategory>()
        mainFragmentRegistry.registerFragment(PageRow::class.java, GenreRowFactory(genres))
        val url = ConnectionHelper.getIviCategoriesUrl()
        val data = HashMap<String, String>()
        // Both listeners hold this fragment, and the response listener also holds the genres list
        // shared with the row factory.
        val request = ArrayWrappingJsonRequest(url, IviCategoriesItem::class.java, data, CategoriesResponseListener<Any>(this, genres), CategoriesErrorListener(this), 0)
        PolboxApp.getInstance().addRequest(request)
    }

    override val titleRes: Int
        get() = R.string.ivi_tab

    override val type: String
        get() = "vod_ivi"


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // Puts one page row per category at the top of the browse adapter
        @JvmStatic
        fun addCategoryRows(fragment: IviCategoriesFragment, categories: ArrayList<IviCategory>) {
            val rows = ArrayList<PageRow>()
            for (category in categories) {
                // Each category's id becomes the header id. Rows keep list order and are inserted
                // before the existing rows, so categories [A, B] end up at positions 0 and 1.
                val header = HeaderItem(category.id.toLong(), category.title)
                rows.add(PageRow(header))
            }
            (fragment.adapter as ArrayObjectAdapter).addAll(0, rows)
        }
    }
}

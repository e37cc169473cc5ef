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
import com.heinrichreimersoftware.materialintro.a_2

class IviCategoriesFragment : BaseRowFragment<IviVodItem>() {

    override fun onViewCleanup() {}

    override fun showFallback() {
        val genres = ArrayList<IviCategory>()
        // The factory and the response listener get the same list instance, so both see the same
        // categories.
        mainFragmentRegistry.registerFragment(PageRow::class.java, GenreRowFactory(genres))
        val url = a_2.getIviCategories()
        // No extra request parameters are sent.
        val data = HashMap<String, Any>()
        val request = ArrayWrappingJsonRequest(url, IviCategoriesItem::class.java, data, CategoriesResponseListener(this, genres), CategoriesErrorListener(this))
        PolboxApp.getInstance().addRequest(request)
    }

    override fun getTitleRes(): Int {
        return R.string.ivi_tab
    }

    override fun getType(): String {
        return "vod_ivi"
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // Puts one page row per category at the top of the browse adapter
        @JvmStatic
        fun addCategoryRows(fragment: IviCategoriesFragment, categories: ArrayList<IviCategory>) {
            // Rows are collected first and added in one addAll at index 0. They stay in category
            // order ahead of any existing rows, and an empty list adds nothing.
            val rows = ArrayList<PageRow>()
            for (category in categories) {
                val header = HeaderItem(category.id, category.title)
                rows.add(PageRow(header))
            }
            (fragment.adapter as ArrayObjectAdapter).addAll(0, rows)
        }
    }
}

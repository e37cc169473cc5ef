/*
 * Start tab built from page rows. showFallback registers VodRowFactory as the fragment factory for
 * PageRow, adds one PageRow per category from CategoryAdapter.createCategories, and then starts
 * the entrance transition.
 */
package tv.pelrazo.tv.fragment

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow

import tv.polbox.mobile.R
import tv.pelrazo.adapters.CategoryAdapter
import tv.pelrazo.entities.start.StartVodItem
import tv.pelrazo.tv.fragment.factory.VodRowFactory

class StartFragment : BaseRowFragment<StartVodItem?>() {

    override fun showFallback() {
        adapter.apply {
            mainFragmentRegistry.registerFragment(PageRow::class.java,
                    VodRowFactory())
            val categories = CategoryAdapter.createCategories(resources)
            val pageRows = categories.map {
                PageRow(HeaderItem(it.id, it.title))
            }
            val adapter = adapter as ArrayObjectAdapter
            // Inserting at index 0 puts the categories ahead of any rows already in the adapter.
            adapter.addAll(0, pageRows)
            startEntranceTransition()
        }
    }

    override fun onViewCleanup() {}

    override val type: String
        get() = "vod_start"

    override val titleRes: Int
        get() = R.string.start_tab

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Volley listener that turns a favorites response into one card row and appends it to the
 * fragment's main adapter. It first runs the shared error check, and an empty result shows a toast
 * instead of a row.
 */
package tv.pelrazo.tv.fragment.rows

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.android.volley.Response
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.entities.start.StartVodItem
import tv.pelrazo.tv.cards.StartVodCardPresenter
import tv.pelrazo.adapters2.AppUtils

class FavoritesListener(private val fragment: VodRowsFragment, private val categoryId: Long, private val adapter: ArrayObjectAdapter) : Response.Listener<Array<StartVodItem>> {

    override fun onResponse(vods: Array<StartVodItem>) {
        if (AppUtils.handleError(fragment.parentFragment, null)) {
            return
        }
        if (vods.isEmpty()) {
            PolboxApp.showToast(R.string.no_vod)
            return
        }
        val presenter = StartVodCardPresenter()
        // The title comes from the parent fragment. With no parent it is null, and createRow then
        // builds a row without a header.
        val row = fragment.createRow(categoryId, fragment.parentFragment?.getString(R.string.favorite_group), presenter) as ListRow
        (row.adapter as ArrayObjectAdapter).addAll(0, vods.toList())
        // add appends, so the favorites row goes after any rows already in the adapter.
        adapter.add(row)
    }
}

/*
 * Volley listener for the main-screen response. Each group in the array becomes a titled card row,
 * except groups whose title contains the continue-watching string. The rows are inserted at the
 * top of the fragment's main adapter, in response order.
 */
package tv.pelrazo.tv.fragment.rows

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.android.volley.Response
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.entities.start.StartVod
import tv.pelrazo.tv.cards.StartVodCardPresenter
import tv.pelrazo.adapters2.AppUtils

public class VodListListener(private val fragment: VodRowsFragment, private val categoryId: Long, private val adapter: ArrayObjectAdapter) : Response.Listener<Array<StartVod>> {

    override fun onResponse(vods: Array<StartVod>) {
        if (AppUtils.handleError(fragment.parentFragment, null)) {
            return
        }
        if (vods.isEmpty()) {
            PolboxApp.showToast(R.string.no_vod)
            return
        }
        val presenter = StartVodCardPresenter()
        // Rows are collected first so the main adapter receives them in a single insertion.
        val rows = arrayListOf<ListRow>()
        vods.forEach {
            // The "continue watching" group is left out of these rows.
            if (!it.title.contains(fragment.parentFragment?.getString(R.string.continue_watching).toString())) {
                val row = fragment.createRow(categoryId, it.title, presenter) as ListRow
                (row.adapter as ArrayObjectAdapter).addAll(0, it.items)
                rows.add(row)
            }
        }
        // Inserting the batch at index 0 keeps the response order and places these rows before any
        // rows already present.
        adapter.addAll(0, rows)
    }
}

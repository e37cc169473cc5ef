/*
 * Fills one movie row in MoviesFragment with the reply to its header-selection request. An empty
 * reply removes a genre row, and a favourites reply whose count matches the shown count is
 * skipped.
 */
package tv.pelrazo.tv.fragment

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow

import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.entities.Vod
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.network.KartinaTvRequest.ResponseCallback

class VodRowResponseHandler constructor(private val fragment: MoviesFragment, private val row: ListRow, private val isFavoritesRow: Boolean) : ResponseCallback<Any>() {

    override fun onResponse(response: Any, kartinaRequest: KartinaTvRequest<*>) {
        val vod = response as Vod
        if (AppUtils.handleError(fragment, vod.error, kartinaRequest)) return
        val listRowAdapter = row.adapter as ArrayObjectAdapter
        val rowsAdapter = fragment.adapter as ArrayObjectAdapter
        // A genre with no movies loses its row entirely, but the favourites row is kept even when
        // empty so it can be reloaded.
        if (vod.rows.isEmpty() && !isFavoritesRow) {
            rowsAdapter.remove(row)
            return
        }

        // Only the count is compared, so a favourites list with the same number of items but
        // different content is not refreshed.
        if (isFavoritesRow && listRowAdapter.size() == vod.rows.size) {
            return
        }

        listRowAdapter.apply {
            if (size() > 0) {
                clear()
            }
            addAll(0, vod.rows)
        }
    }
}

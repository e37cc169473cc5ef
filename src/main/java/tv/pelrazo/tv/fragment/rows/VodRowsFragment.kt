/*
 * Leanback rows fragment that picks a start-screen endpoint from the idCategory argument and
 * queues a Volley request through the app instance. A listener then fills the main adapter with
 * card rows. The listeners call back into createRow to build each row, and appendVodRows splits a
 * single VOD list into fixed-width rows. Every request sends its errors to ParentErrorListener.
 */
package tv.pelrazo.tv.fragment.rows

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import com.heinrichreimersoftware.materialintro.ConnectionHelper
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.entities.login.Account
import tv.pelrazo.entities.start.StartVod
import tv.pelrazo.entities.start.StartVodItem
import tv.pelrazo.network.StartSidJsonRequest
import tv.pelrazo.tv.cards.StartVodCardPresenter
import tv.pelrazo.tv.fragment.RowsBaseFragment
import tv.pelrazo.adapters2.PartitionedList

class VodRowsFragment : RowsBaseFragment() {

    // Category 4 loads favorites, 0 the main screen, 2 movies and any other value series.
    override fun setupRows(mainAdapter: ArrayObjectAdapter) {
        // Without arguments no request is sent and the adapter stays empty.
        arguments?.let {
            // A missing key defaults to 0, which loads the main screen.
            val id = it.getLong("idCategory", 0L)
            if (id == 4L) {
                val parameters = HashMap<String, String>()
                // Only the favorites request sends a device_type parameter.
                parameters["device_type"] = "mobile"
                val request = StartSidJsonRequest(ConnectionHelper.getStartFavoritesUrl(Account.getStartProfileId()),
                        Array<StartVodItem>::class.java,
                        parameters,
                        FavoritesListener(this, id, mainAdapter), ParentErrorListener(this), 0)
                PolboxApp.getInstance().addRequest(request)
                return
            } else if (id == 0L) {
                val parameters = HashMap<String, String>()
                val request = StartSidJsonRequest(ConnectionHelper.getStartMainUrl(),
                        Array<StartVod>::class.java,
                        parameters,
                        VodListListener(this, id, mainAdapter), ParentErrorListener(this), 0)
                PolboxApp.getInstance().addRequest(request)
                return
            }
            // Movies and series return a single StartVod object rather than an array, so a
            // different listener type handles them.
            val request = StartSidJsonRequest(if (id == 2L) ConnectionHelper.getStartFilmsUrl() else ConnectionHelper.getStartSerialsUrl(),
                    StartVod::class.java,
                    HashMap(),
                    VodResponseListener<Any>(this, id, mainAdapter), ParentErrorListener(this), 0)
            PolboxApp.getInstance().addRequest(request)
        }
    }

    override fun releaseViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null or empty title gives a header-less row; otherwise the header carries the category id.
     * Callers cast the result to ListRow and fill its ArrayObjectAdapter.
     */
    fun createRow(id: Long, title: String?, presenter: Presenter): Row {
        val adapter = ArrayObjectAdapter(presenter)
        if (title.isNullOrEmpty()) {
            return ListRow(adapter)
        }
        val header = HeaderItem(id, title)
        return ListRow(header, adapter)
    }

    /**
     * Splits one VOD's items into rows of at most limit cards. For example, 25 items with a limit
     * of 10 give rows of 10, 10 and 5 cards.
     */
    fun appendVodRows(id: Long, vod: StartVod, mainAdapter: ArrayObjectAdapter) {
        if (vod.items.isEmpty()) {
            PolboxApp.showToast(R.string.no_vod)
            return
        }
        val presenter = StartVodCardPresenter()
        val items = vod.items
        // limit comes from the base fragment. toInt truncates, so a value that becomes 0 or less
        // fails the size check below.
        val size = limit.toInt()
        if (items == null) {
            throw NullPointerException("'list' must not be null")
        }
        if (size <= 0) {
            throw IllegalArgumentException("'size' must be greater than 0")
        }
        // Splits the items into header-less rows of at most `size` cards each.
        val list = PartitionedList(items, size)
        val rows = ArrayList<ListRow>()
        list.forEach {
            // An empty title makes createRow skip the header, so these partition rows appear
            // without labels.
            val row = createRow(id, "", presenter) as ListRow
            (row.adapter as ArrayObjectAdapter).addAll(0, it)
            rows.add(row)
        }
        // The batch goes in at index 0, so the partition rows keep their order and sit above any
        // existing rows.
        mainAdapter.addAll(0, rows)
    }

}

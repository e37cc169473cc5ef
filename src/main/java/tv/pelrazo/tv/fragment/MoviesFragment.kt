/*
 * Movie (VOD) browse screen with one row per genre and a favourites row with id 0. onCreate
 * requests the genre list, and bindGenres turns the genres into empty rows. A row's movies are
 * requested when its header is selected, and VodRowResponseHandler fills or removes the row.
 * Subclasses can change the three URL getters to point the same flow at other catalogues, while
 * registerListeners and openItem are final.
 */
package tv.pelrazo.tv.fragment

import android.os.Bundle
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter

import com.heinrichreimersoftware.materialintro.ConnectionHelper

import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.common.MediaItem
import tv.pelrazo.entities.Genre
import tv.pelrazo.entities.Genres
import tv.pelrazo.entities.Vod
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.tv.cards.VodCardPresenter

open class MoviesFragment : MediaBrowseFragment<MediaItem>(), HeadersSupportFragment.OnHeaderViewSelectedListener {
    override val type: String = "vod_kartina"

    private val moviesTitleRes = R.string.movies_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The genre request sends no parameters.
        var genresRequest = KartinaTvRequest(vodGenresUrl, Genres::class.java, null,
                GenresResponseListener(this), VodErrorListener(this))
        PolboxApp.getInstance().addRequest(genresRequest)
    }

    final override fun registerListeners() {
        super.registerListeners()
        // Runs from onViewCreated, after headersSupportFragment exists, so header selection can
        // trigger row loading.
        headersSupportFragment.setOnHeaderViewSelectedListener(this)
        progressBarManager.show()
    }

    override fun onHeaderSelected(viewHolder: RowHeaderPresenter.ViewHolder, row: Row) {
        val listRow: ListRow = row as ListRow
        // Empty rows are loaded on first selection; the row with id 0 (favourites) is reloaded every time
        if (listRow.adapter.size() == 0 || listRow.headerItem.id == 0L) {
            val isFavoritesRow = listRow.headerItem.id == 0L
            val params: MutableMap<String, String> = HashMap()
            // Only positive ids add a genre filter, so the favourites row (id 0) is requested
            // without one.
            if (listRow.headerItem.id > 0L) {
                params["genre"] = listRow.headerItem.id.toString()
            }
            // Example: selecting the genre with id 5 sends genre=5, type=last and nums=40 to
            // vodListUrl.
            params["type"] = "last"
            params["nums"] = pageSize
            var request: KartinaTvRequest<Vod> = KartinaTvRequest(
                    if (isFavoritesRow) favListUrl else vodListUrl,
                    Vod::class.java, params, VodRowResponseHandler(this, listRow, isFavoritesRow),
                    VodErrorListener(this)
            )
            PolboxApp.getInstance().addRequest(request)
        }
        // Keeps the rows list in step with the chosen header.
        setSelectedPosition((adapter as ArrayObjectAdapter).indexOf(listRow))
    }

    final override fun openItem(item: MediaItem, cardView: ImageCardView, row: ListRow) {
        openDetails(item, cardView)
    }

    protected open val vodListUrl: String
        get() = ConnectionHelper.getVodListUrl()

    protected open val vodGenresUrl: String
        get() = ConnectionHelper.getMoviesGenresUrl()

    protected open val favListUrl: String
        get() = ConnectionHelper.getVodFavListUrl()

    fun bindGenres(genres: ArrayList<Genre>) {
        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        val cardPresenter = VodCardPresenter()
        val listRows: MutableList<ListRow> = ArrayList()

        for (genre in genres) {
            var genreString = genre.name
            // Capitalises only the first character, so "drama" becomes "Drama", while empty names
            // and names that already start in upper case stay as they are.
            if (genreString.isNotEmpty() && Character.isLowerCase(genreString[0])) {

                genreString = java.lang.StringBuilder().append(genreString.substring(0, 1).toUpperCase()).append(genreString.substring(1, genreString.length)).toString()
            }
            val header = HeaderItem(genre.id, genreString)
            val listRowAdapter = ArrayObjectAdapter(cardPresenter)
            listRows.add(ListRow(header, listRowAdapter))
        }

        rowsAdapter.addAll(0, listRows)
        // Replacing the adapter drops any rows that were shown before, loaded or not.
        adapter = rowsAdapter
    }

    override fun onViewCleanup() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewCleanup()
    }

    override val titleRes: Int
        get() = R.string.movies_tab
}

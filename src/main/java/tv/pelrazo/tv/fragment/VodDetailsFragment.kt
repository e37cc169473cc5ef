/*
 * Details screen for a VOD item with episodes kept in a shared list. loadRelatedRows always sends
 * a movie-info request with the main adapter and a setupEpisodes flag. The episodes row is only
 * added by setupRows when there are more than one. A click before any episodes are known sends
 * that request again instead of starting playback. Favorites are toggled with add or remove
 * requests and read back from Realm in loadDetails. The URLs are open properties so subclasses can
 * use other endpoints.
 */
package tv.pelrazo.tv.fragment

import android.util.Pair
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.heinrichreimersoftware.materialintro.ConnectionHelper
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.account.PlaybackLauncher
import tv.pelrazo.account.RealmActions
import tv.pelrazo.tv.cards.VodSeriesCardPresenter
import tv.pelrazo.common.MediaItem
import tv.pelrazo.entities.MessageVod
import tv.pelrazo.entities.MovieInfo
import tv.pelrazo.entities.VodItem
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.tv.cards.VodDetailsPresenter

open class VodDetailsFragment : BaseDetailsFragment<VodItem>() {

    /**
     * Each setupRows call builds the episodes row from the current content of this list.
     */
    protected val episodes = ArrayList<VodItem>()

    final override fun setupRows(mainAdapter: ArrayObjectAdapter) {
        val related = ArrayObjectAdapter(VodSeriesCardPresenter())
        related.addAll(0, episodes)
        // The header string is formatted with 1 and the episode count, for example (1, 6) for six
        // episodes.
        val header = HeaderItem(0, getString(R.string.series, 1, episodes.size))
        val episodesRow = ListRow(header, related)
        mainAdapter.add(episodesRow)
    }

    /**
     * One episode counts as a plain movie, so no episodes row is built and no episode title is
     * passed to playback.
     */
    final override fun hasSeries() = episodes.size > 1

    final override fun onRowItemClicked(item: Any, headerTitle: String, related: List<Any>) {
        if (episodes.isEmpty()) {
            // episodes are not loaded yet, request them first
            loadRelatedRows(adapter as ArrayObjectAdapter, true)
            return
        }
        val videoItem = item as MediaItem
        // Plays the clicked item if it is one of the episodes and the first episode otherwise; the
        // episode title is passed only for series, else an empty string.
        PlaybackLauncher.startVodItem(activity, (if (videoItem in episodes) videoItem else episodes.first()).id, movie.title,
                if (hasSeries()) videoItem.title else "", headerTitle, related)
    }

    final override fun setFavorite(enabled: Boolean) {
        val params = HashMap<String, String>()
        params.put("id", movie.id.toString())
        // The enabled flag goes to both handlers, so each knows whether an add or a remove was
        // requested.
        PolboxApp.getInstance().addRequest(KartinaTvRequest(
                if (enabled) favoriteAddUrl else favoriteRemoveUrl,
                MessageVod::class.java,
                params,
                MessageVodResponseHandler(this, enabled),
                ToggleErrorListener(this, enabled)
        ))
    }

    final override fun loadDetails() {
        // The Realm lookup uses the movie id and isFavoriteEnabled; then the entrance transition
        // held back in BaseDetailsFragment.onViewCreated is released.
        RealmActions.Transactions.findFavoriteVideo(getRealm(), movie.id, this.isFavoriteEnabled(),
                FavoriteStateCallback(this))
        startEntranceTransition()
    }

    /**
     * Default false; subclasses may override it to change what findFavoriteVideo is given.
     */
    open fun isFavoriteEnabled() : Boolean {
        return false
    }

    protected open val favoriteAddUrl: String
        get() = ConnectionHelper.getVodFavAddUrl()

    protected open val favoriteRemoveUrl: String
        get() = ConnectionHelper.getVodFavRemoveUrl()

    /**
     * Replaces the base version, so the hasSeries check there does not apply and every call issues
     * a network request, including the first one from onViewCreated with setupEpisodes false.
     */
    final override fun loadRelatedRows(mainAdapter: ArrayObjectAdapter, setupEpisodes: Boolean) {
        val params = HashMap<String, String>()
        params["id"] = movie.id.toString()
        val request = KartinaTvRequest(
                vodInfoUrl,
                MovieInfo::class.java,
                params,
                MovieInfoResponseHandler(this, setupEpisodes, mainAdapter),
                FragmentErrorListener(this))

        PolboxApp.getInstance().addRequest(request)
    }

    protected open val vodInfoUrl: String
        get() = ConnectionHelper.getVodInfoUrl()

    override fun releaseViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    final override val detailsLogoSize: Pair<Int, Int>
        get() = Pair(156, 230)

    final override fun createDescriptionPresenter(): AbstractDetailsDescriptionPresenter {
        return VodDetailsPresenter()
    }

    /**
     * Empty, so BaseDetailsFragment skips loading a backdrop for VOD items.
     */
    final override val backdropUrl: String
        get() = ""

    final override val posterUrl: String
        get() = movie.posterLink
}

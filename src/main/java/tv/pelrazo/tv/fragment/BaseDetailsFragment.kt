/*
 * Builds a leanback details screen for one media item and leaves its data, presenters and rows to
 * subclasses. In onViewCreated the item is read from the intent. Then the backdrop is loaded into
 * the background controller, and a full-width overview row is built with the poster and two
 * actions, Watch (id 0) and favorite (id 1). The rows adapter is set before loadRelatedRows and
 * loadDetails hand control to the subclass. Callbacks later update the favorite action through
 * setFavoriteState, which reads row 0 of that adapter.
 */
package tv.pelrazo.tv.fragment

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Pair
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.realm.Realm
import tv.polbox.mobile.R
import tv.pelrazo.activity.RealmProvider
import tv.pelrazo.common.MediaItem
import tv.pelrazo.tv.details.DetailsLogoPresenter

/**
 * Details screen for a MediaItem read from the activity's "movieItem" extra. getRealm requires the
 * host activity to be a RealmProvider.
 */
abstract class BaseDetailsFragment<T> : DetailsSupportFragment(), OnItemViewClickedListener
        where T : MediaItem, T : Parcelable {

    protected lateinit var movie: T

    // Created on first use, so the controller binds to this fragment only when the backdrop target
    // or a subclass touches it.
    protected val detailsBg: DetailsSupportFragmentBackgroundController by lazy {
        DetailsSupportFragmentBackgroundController(this)
    }

    // One lazy target is reused for every backdrop load; parallax is enabled before the bitmap is
    // set, and a drawable that is not a BitmapDrawable leaves the cover bitmap null.
    private val bgTarget: SimpleTarget<Drawable> by lazy {
        object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                detailsBg.enableParallax()
                detailsBg.coverBitmap = (resource as? BitmapDrawable)?.bitmap
            }
        }
    }

    // Overrides cannot redeclare default values, so these defaults (the related-movies title and
    // an empty list) carry over to every subclass call that omits them.
    protected abstract fun onRowItemClicked(itemDetails: Any, title: String = getString(R.string.related_movies), list: List<Any> = ArrayList())

    abstract protected fun createDescriptionPresenter(): AbstractDetailsDescriptionPresenter
    abstract protected fun setupRows(mainAdapter: ArrayObjectAdapter)

    abstract protected fun hasSeries(): Boolean

    abstract protected val detailsLogoSize: Pair<Int, Int>

    abstract protected fun setFavorite(enabled: Boolean)

    abstract protected fun loadDetails()

    abstract protected val backdropUrl: String

    abstract protected val posterUrl: String

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder, item: Any,
                               rowViewHolder: RowPresenter.ViewHolder, row: Row) {
        // Action buttons are skipped here because they are routed through ActionClickListener;
        // only items inside ListRows reach onRowItemClicked, with the row's header name and a
        // read-only view of its items.
        if ((item !is Action) && row is ListRow) {
            val arrayAdapter = row.adapter as ArrayObjectAdapter
            onRowItemClicked(item, row.headerItem.name, arrayAdapter.unmodifiableList())
        }
    }

    protected fun getRealm(): Realm {
        return (activity as RealmProvider).realm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity!!
        // Must run before backdropUrl and posterUrl are read below, because subclass getters such
        // as VodDetailsFragment.posterUrl dereference movie.
        movie = activity.intent.getParcelableExtra("movieItem")
        // A blank URL skips the request, so the screen keeps the default background.
        if (!backdropUrl.isBlank()) {
            Glide.with(this)
                    .load(backdropUrl).into(bgTarget)
        }
        val sharedElementHelper = FullWidthDetailsOverviewSharedElementHelper()
        sharedElementHelper.setSharedElementEnterTransition(activity, "poster")
        val detailsPresenter = createDescriptionPresenter()
        val logoPresenter = DetailsLogoPresenter(detailsLogoSize)
        val detailsOverviewRowPresenter = FullWidthDetailsOverviewRowPresenter(detailsPresenter, logoPresenter)
        // The overview row starts half-expanded so the related rows below it stay visible.
        detailsOverviewRowPresenter.initialState = FullWidthDetailsOverviewRowPresenter.STATE_HALF
        detailsOverviewRowPresenter.isParticipatingEntranceTransition = false
        detailsOverviewRowPresenter.onActionClickedListener = ActionClickListener(this)
        detailsOverviewRowPresenter.setListener(sharedElementHelper)
        // Holds the entrance animation until a subclass calls startEntranceTransition, as
        // VodDetailsFragment does in loadDetails.
        prepareEntranceTransition()

        val presenterSelector = ClassPresenterSelector()
        presenterSelector
                .addClassPresenter(DetailsOverviewRow::class.java,
                        detailsOverviewRowPresenter)
        presenterSelector.addClassPresenter(ListRow::class.java,
                ListRowPresenter())
        val rowsAdapter = ArrayObjectAdapter(presenterSelector)

        val row = DetailsOverviewRow(movie)

        // The poster goes into the overview row's image through DetailsImageTarget rather than
        // into a view.
        Glide.with(this).load(posterUrl).into(DetailsImageTarget(row) as com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>)
        val actionAdapter = SparseArrayObjectAdapter()

        // SparseArrayObjectAdapter orders actions by key, so Watch (key 0) is shown before
        // favorite (key 1) even though favorite is inserted first.
        actionAdapter.set(1, Action(1, getString(R.string.fav_label), null, AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_favorite_border_white_24dp)))
        actionAdapter.set(0, Action(0, getString(R.string.watch), null, AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_play_arrow_black_24dp)))
        row.actionsAdapter = actionAdapter
        rowsAdapter.add(row)
        loadRelatedRows(rowsAdapter, false)
        // The adapter is assigned before loadDetails so that a favorite callback calling
        // setFavoriteState finds the overview row at index 0.
        adapter = rowsAdapter
        loadDetails()

        onItemViewClickedListener = this
    }

    protected open fun loadRelatedRows(mainAdapter: ArrayObjectAdapter, setupEpisodes: Boolean) {
        if (hasSeries()) {
            setupRows(mainAdapter)
        }
    }

    protected fun setFavoriteState(isFav: Boolean) {
        // Results can arrive after the fragment is detached; getString and requireActivity would
        // throw then, so the update is dropped.
        if (!isAdded) return
        val row = adapter.get(0) as DetailsOverviewRow
        val actionAdapter = row.actionsAdapter as SparseArrayObjectAdapter
        // Replacing the entry at key 1 makes the adapter refresh that button with a filled or
        // outlined heart icon.
        actionAdapter.set(1, Action(1, getString(R.string.fav_label), null, AppCompatResources.getDrawable(requireActivity(), if (isFav) R.drawable.ic_favorite_white_24dp else R.drawable.ic_favorite_border_white_24dp)))
    }

    // Hook for subclasses, run after the base class has torn down the view.
    open fun releaseViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}

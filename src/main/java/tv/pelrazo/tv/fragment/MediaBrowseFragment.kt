/*
 * Base class for leanback media browse screens, typed by the kind of MediaItem they show. onCreate
 * sets the title from titleRes and sets up search, and onViewCreated calls registerListeners and
 * shows the progress bar. Clicks are cast and passed to the abstract openItem. openDetails starts
 * DetailsTvActivity with the item and the subclass's type, using the clicked card as the shared
 * "poster" element.
 */
package tv.pelrazo.tv.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.annotation.StringRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import tv.polbox.mobile.R
import tv.pelrazo.common.MediaItem
import tv.pelrazo.tv.activity.DetailsTvActivity

abstract class MediaBrowseFragment<T : MediaItem> : BaseBrowseFragment(), OnItemViewClickedListener {
    /**
     * Kept as a string because subclasses put it straight into request parameters as the page
     * size.
     */
    protected val pageSize = "40"
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // The cast to T is unchecked at runtime, so a wrong item type only fails later where T is
        // used. The view and row casts throw if the click is not on an ImageCardView in a ListRow.
        openItem(item as T, itemViewHolder?.view as ImageCardView, row as ListRow)
    }

    abstract fun openItem(item: T, transitionView: ImageCardView, row: ListRow)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // titleRes is read during onCreate, so subclasses must be able to supply it at that point.
        applyBrowseStyle(titleRes, false)
        setSearchAffordanceColor(ContextCompat.getColor(activity!!, R.color.orange400))
        setOnSearchClickedListener(SearchClickListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerListeners()
        progressBarManager.show()
    }

    protected open fun registerListeners() {
        setOnItemViewClickedListener(this)
    }

    fun openDetails(item: MediaItem, transitionView: ImageCardView) {
        // Returns early when the fragment is detached or the activity is finishing, so no activity
        // is started from a dead screen.
        if (!isAdded || activity == null) return
        val activity = requireActivity()
        if (activity.isFinishing) return
        val intent = Intent(activity, DetailsTvActivity::class.java)
        // The item must also implement Parcelable, or this cast throws.
        intent.putExtra("movieItem", item as Parcelable)
        intent.putExtra("type", type)
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "poster").toBundle())
    }

    override fun onViewCleanup() {}

    protected abstract val type: String

    @get:StringRes
    protected abstract val titleRes: Int

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

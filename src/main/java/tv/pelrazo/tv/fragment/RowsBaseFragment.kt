/*
 * Base for browse rows fragments: creates a rows adapter with a ListRowPresenter, lets the
 * subclass fill it in setupRows and listens for item clicks. A click on a MediaItem is passed to
 * the parent browse fragment with the card view, which openDetails receives. releaseViews is a
 * hook that runs after the view is destroyed.
 */
package tv.pelrazo.tv.fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import tv.pelrazo.common.MediaItem

/**
 * Must be hosted inside a BaseBrowseFragment, whose progress bar is shown as soon as the view
 * exists. Item clicks further require the parent to be a MediaBrowseFragment, or the cast
 * throws.
 */
abstract class RowsBaseFragment : RowsSupportFragment(), OnItemViewClickedListener {

    /**
     * Shared with subclasses as a String value.
     */
    protected val limit = "30"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as BaseBrowseFragment).progressBarManager.show()

        val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = rowsAdapter
        // The adapter is attached first, so rows that setupRows adds show up straight away.
        setupRows(rowsAdapter)
        onItemViewClickedListener = this
    }

    override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?, item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        if (item is MediaItem) {
            // Assumes every card in these rows is an ImageCardView; the view is passed so the
            // details screen can use it.
            val imageCardView = itemViewHolder?.view as ImageCardView
            (parentFragment as MediaBrowseFragment<*>).openDetails(item, imageCardView)
        }
    }

    protected abstract fun setupRows(rowsAdapter: ArrayObjectAdapter)

    open fun releaseViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}

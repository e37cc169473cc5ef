/*
 * Supplies the logo view for a leanback details overview: a center-cropped ImageView of fixed
 * size, whose two dimensions come from the size pair converted through ChannelUtils.toPixels.
 * Binding shows the row's drawable and tells the parent presenter about it.
 */
package tv.pelrazo.tv.details

import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.Presenter
import tv.polbox.mobile.R
import tv.pelrazo.adapters2.ChannelUtils

class DetailsLogoPresenter(private val size: Pair<Int, Int>) : DetailsOverviewLogoPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false) as ImageView
        // Fixed layout parameters replace those from the inflated layout, so every logo has the
        // same box.
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ChannelUtils.toPixels(size.first, parent.context),
            ChannelUtils.toPixels(size.second, parent.context)
        )
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return DetailsOverviewLogoPresenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val row = item as DetailsOverviewRow
        (viewHolder.view as ImageView).setImageDrawable(row.imageDrawable)
        // The parent is notified only when isBoundToImage reports an image; otherwise the logo is
        // not reported as bound.
        if (isBoundToImage(viewHolder as DetailsOverviewLogoPresenter.ViewHolder, row)) {
            val logoPresenter = viewHolder.parentPresenter
            logoPresenter.notifyOnBindLogo(viewHolder.parentViewHolder)
        }
    }
}

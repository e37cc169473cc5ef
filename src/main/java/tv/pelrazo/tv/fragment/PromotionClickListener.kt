/*
 * Opens a promotion's detail screen when an item in the messages list is clicked, passing the
 * clicked message as a parcelable "data" argument.
 */
package tv.pelrazo.tv.fragment

import android.os.Bundle
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import tv.polbox.mobile.R
import tv.pelrazo.entities.PromotionMessage

internal class PromotionClickListener(private val fragment: MessagesFragment) : OnItemViewClickedListener {

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val promotionFragment = PromotionFragment()
        val args = Bundle()
        // Clicked items must be PromotionMessage instances for this cast to succeed.
        val message = item as PromotionMessage
        args.putParcelable("data", message)
        promotionFragment.arguments = args
        // If the fragment has no manager, the safe calls make the click do nothing; otherwise Back
        // returns to the messages list.
        val manager = fragment.fragmentManager
        manager?.beginTransaction()?.replace(R.id.content, promotionFragment)?.addToBackStack(null)?.commit()
    }
}

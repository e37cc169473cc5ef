/*
 * Base leanback presenter for image cards. It creates each card with a context themed by the
 * subclass, hands binding to bindView with the view cast to T, and cancels the card's Glide load
 * on unbind. The unbind step relies on the themed wrapper added at creation to find the hosting
 * activity.
 */
package tv.pelrazo.tv.cards

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

abstract class BaseImageCardPresenter<T : ImageCardView> : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = ContextThemeWrapper(parent.context, getThemeResId())
        return ViewHolder(createCardView(context))
    }

    /**
     * A subclass whose T is narrower than ImageCardView must override this so that the unchecked
     * cast in onBindViewHolder holds.
     */
    open fun createCardView(context: Context) = ImageCardView(context)

    protected abstract fun getThemeResId(): Int

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        @Suppress("UNCHECKED_CAST")
        bindView(item, viewHolder.view as T)
    }

    abstract fun bindView(item: Any, cardView: T)

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        // The image view's context is the ContextThemeWrapper built in onCreateViewHolder, so its
        // base context is the host.
        val baseContext = (cardView.mainImageView.context as ContextThemeWrapper).baseContext
        if (baseContext is FragmentActivity) {
            val fragmentActivity = baseContext
            // Glide.with refuses a destroyed activity, so clearing is skipped once the host is
            // finishing or destroyed.
            if (!fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
                Glide.with(fragmentActivity).clear(cardView.mainImageView)
            }
        }
    }

    fun setCardContent(cardView: ImageCardView, imageUrl: String? = null, placeholderRes: Int = -1, description: String) {
        cardView.mainImageView.contentDescription = description
        cardView.titleText = description
        Glide.with(cardView.mainImageView)
            .load(imageUrl ?: placeholderRes)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(cardView.mainImageView)
    }
}

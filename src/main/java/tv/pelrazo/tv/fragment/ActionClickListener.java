/*
 * Handles clicks on the action buttons of a details screen and drives the BaseDetailsFragment it
 * was built with. Action id 1 toggles the favorite: it checks whether the button shows the empty
 * heart, updates the shown state, then sends the change. Action id 0 opens the episodes row or
 * plays the title itself. A null action and any other id do nothing.
 */
package tv.pelrazo.tv.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.OnActionClickedListener;

import tv.polbox.mobile.R;

final class ActionClickListener implements OnActionClickedListener {
    private BaseDetailsFragment fragment;

    ActionClickListener(BaseDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActionClicked(Action action) {
        if (action == null) {
            return;
        }
        if (action.getId() == 1) {
            // An id 1 action must carry an icon, because getConstantState is called on it without
            // a check.
            Drawable icon = action.getIcon();
            Drawable.ConstantState constantState = icon.getConstantState();
            Context context = this.fragment.requireActivity();
            Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_favorite_border_white_24dp);
            // the icon differs from the empty heart when the item is a favorite already
            boolean isFilledIcon = constantState != (drawable != null ? drawable.getConstantState() : null);
            this.fragment.setFavoriteState(!isFilledIcon);
            this.fragment.setFavorite(!isFilledIcon);
        } else if (action.getId() == 0) {
            if (this.fragment.hasSeries()) {
                // When series rows exist, the selection moves to row position 1 instead of
                // starting playback.
                this.fragment.setSelectedPosition(1);
            } else {
                // Without series, the title itself is treated as the clicked item, with the
                // related movies header and an empty related list.
                this.fragment.onRowItemClicked(this.fragment.getMovie(), this.fragment.getString(R.string.related_movies), new java.util.ArrayList());
            }
        }
    }
}

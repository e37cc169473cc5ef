/*
 * Glide target that sets the loaded image on the DetailsOverviewRow passed in at construction.
 */
package tv.pelrazo.tv.fragment;

import android.graphics.drawable.Drawable;

import androidx.leanback.widget.DetailsOverviewRow;

public final class DetailsImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    private DetailsOverviewRow row;

    DetailsImageTarget(DetailsOverviewRow row) {
        this.row = row;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) resource;
        this.row.setImageDrawable(drawable);
    }
}

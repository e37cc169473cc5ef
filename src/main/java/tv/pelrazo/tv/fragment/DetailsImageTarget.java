package tv.pelrazo.tv.fragment;

import android.graphics.drawable.Drawable;

import androidx.leanback.widget.DetailsOverviewRow;

/**
 * Sets the loaded drawable as the overview row's image.
 */
public final class DetailsImageTarget extends com.a.a.g.a.e {
    private DetailsOverviewRow row;

    DetailsImageTarget(DetailsOverviewRow detailsOverviewRow) {
        this.row = detailsOverviewRow;
    }

    @Override
    public final void a(Object obj, com.a.a.g.b.d_2 transition) {
        Drawable drawable = (Drawable) obj;
        this.row.setImageDrawable(drawable);
    }
}

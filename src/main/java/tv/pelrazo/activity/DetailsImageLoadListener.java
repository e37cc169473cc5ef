package tv.pelrazo.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into the given ImageView of DetailsActivity.
 */
final class DetailsImageLoadListener implements com.a.a.g.c_2 {
    private DetailsActivity activity;
    private ImageView imageView;

    DetailsImageLoadListener(DetailsActivity activity2, ImageView imageView2) {
        this.activity = activity2;
        this.imageView = imageView2;
    }

    @Override
    public final boolean a(Object resource, Object obj, com.a.a.g.a.g target, com.a.a.c.a_2 dataSource, boolean z) {
        Drawable drawable = (Drawable) resource;
        // When finishing, returns false and leaves the view untouched. Returns true only after the
        // drawable is set and onImageLoaded has run.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.imageView.setImageDrawable(drawable);
        this.activity.onImageLoaded();
        return true;
    }
}

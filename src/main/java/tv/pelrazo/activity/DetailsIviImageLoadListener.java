package tv.pelrazo.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into the ImageView of DetailsIviActivity.
 */
final class DetailsIviImageLoadListener implements com.a.a.g.c_2 {
    private DetailsIviActivity activity;
    private ImageView imageView;

    DetailsIviImageLoadListener(DetailsIviActivity activity2, ImageView imageView2) {
        this.activity = activity2;
        this.imageView = imageView2;
    }

    @Override
    public final boolean a(Object resource, Object obj, com.a.a.g.a.g target, com.a.a.c.a_2 dataSource, boolean z) {
        Drawable drawable = (Drawable) resource;
        // When finishing, returns false and nothing is set. Otherwise populateDetails runs only
        // after the drawable is in place.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.imageView.setImageDrawable(drawable);
        this.activity.populateDetails();
        return true;
    }
}

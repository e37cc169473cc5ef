/*
 * Glide listener for the DetailsIviActivity image. Once the image loads, it sets the drawable on
 * the view itself and fills in the details through populateDetails. Failures are left to Glide.
 */
package tv.pelrazo.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class DetailsIviImageLoadListener implements com.bumptech.glide.request.RequestListener {
    private DetailsIviActivity activity;
    private ImageView imageView;

    DetailsIviImageLoadListener(DetailsIviActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        // Returns false so that Glide goes on as usual with the failure: the view is left as it is.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // When the activity is finishing, returns false so Glide deals with the resource and
        // populateDetails is skipped.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.imageView.setImageDrawable(drawable);
        this.activity.populateDetails();
        // Returning true tells Glide the resource was handled here, so it does not apply it to the
        // target itself.
        return true;
    }
}

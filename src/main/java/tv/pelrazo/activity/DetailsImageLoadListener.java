package tv.pelrazo.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into the given ImageView of DetailsActivity.
 */
final class DetailsImageLoadListener implements com.bumptech.glide.request.RequestListener {
    private DetailsActivity activity;
    private ImageView imageView;

    DetailsImageLoadListener(DetailsActivity activity, ImageView imageView) {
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
        // When finishing, returns false and leaves the view untouched. Returns true only after the
        // drawable is set and showMovieDetails has run.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.imageView.setImageDrawable(drawable);
        DetailsActivity.showMovieDetails(this.activity);
        return true;
    }
}

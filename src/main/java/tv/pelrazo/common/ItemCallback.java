package tv.pelrazo.common;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * The screen behind a list of catalogue items: it opens a clicked item, may bind a poster itself,
 * and lends its image loader (tied to its lifecycle) to the adapters.
 */
public interface ItemCallback<T> {
    /** Opens the clicked item; the poster view is the shared element of the transition. */
    void onItemClick(ImageView poster, MediaItem item);

    /** Binds the item's poster into the view. */
    void bindPoster(ImageView imageView, T item);

    /** The image loader of the screen, so loads stop with it. */
    RequestManager getImageLoader();
}

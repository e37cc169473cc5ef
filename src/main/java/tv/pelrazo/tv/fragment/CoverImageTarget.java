/*
 * Glide target that puts a loaded cover image onto the details fragment's background controller.
 * It reaches that fragment through the factory that created it.
 */
package tv.pelrazo.tv.fragment;

import android.graphics.drawable.BitmapDrawable;

public final class CoverImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    private CoverTargetFactory factory;

    CoverImageTarget(CoverTargetFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The load must produce a BitmapDrawable, because setCoverBitmap takes its Bitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
        this.factory.owner.getDetailsBg().enableParallax();
        this.factory.owner.getDetailsBg().setCoverBitmap(bitmapDrawable.getBitmap());
    }
}

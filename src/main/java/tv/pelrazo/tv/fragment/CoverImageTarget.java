package tv.pelrazo.tv.fragment;

import android.graphics.drawable.BitmapDrawable;

/**
 * Enables parallax on the owner's details background and sets the loaded bitmap as its cover.
 */
public final class CoverImageTarget extends com.a.a.g.a.e {
    private CoverTargetFactory factory;

    CoverImageTarget(CoverTargetFactory coverTargetFactory) {
        this.factory = coverTargetFactory;
    }

    @Override
    public final void a(Object obj, com.a.a.g.b.d_2 transition) {
        // The delivered object must be a BitmapDrawable, or the cast throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) obj;
        BaseDetailsFragment.getDetailsBg2(this.factory.owner).enableParallax();
        BaseDetailsFragment.getDetailsBg2(this.factory.owner).setCoverBitmap(bitmapDrawable.getBitmap());
    }
}

/*
 * Finishes a slide change in OnboardingFragment: when the animation ends, the fragment's image
 * view gets the drawable at pageIndex in the fragment's slide image array. Each listener is bound
 * to one owner and one page when it is constructed.
 */
package tv.pelrazo.tv.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public final class OnboardingAnimationListener extends AnimatorListenerAdapter {
    private OnboardingFragment owner;
    private int pageIndex;

    // Swaps in the slide image once the animation has finished
    @Override
    public void onAnimationEnd(Animator animation) {
        ImageView imageView = OnboardingFragment.getImageView(this.owner);
        // With no image view there is nothing to update; pageIndex must lie within the slide image
        // array or the lookup throws.
        if (imageView != null) {
            FragmentActivity activity = this.owner.getActivity();

            Drawable drawable = ContextCompat.getDrawable(activity, OnboardingFragment.getSlideImages(this.owner)[this.pageIndex]);
            imageView.setImageDrawable(drawable);
        }

    }

    OnboardingAnimationListener(OnboardingFragment owner, int pageIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

}

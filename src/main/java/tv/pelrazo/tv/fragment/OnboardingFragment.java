/*
 * Runs a five-page onboarding on top of the leanback onboarding base class. Each page shows one
 * image with a title and a description, all taken by page index from three parallel resource
 * arrays. The content view is a single ImageView kept in a field. On a page change it fades out, a
 * listener is called for the new page, and then it fades back in. Finishing stores the completed
 * flag in PrefsStore and closes the host activity. The running animator is kept so that a later
 * page change can end it and view destruction can cancel it.
 */
package tv.pelrazo.tv.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.OnboardingSupportFragment;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;

public final class OnboardingFragment extends OnboardingSupportFragment {
   private Animator currentAnimator;
   private ImageView imageView;
   private final int[] slideImages;
   private final int[] slideTitles;
   private final int[] slideDescriptions;

   /**
    * Static accessors hand the image view and the image ids to code outside the class; the view is
    * null until onCreateContentView runs.
    */
   public static final ImageView getImageView(final OnboardingFragment fragment) {
      return fragment.imageView;
   }

   public static final int[] getSlideImages(final OnboardingFragment fragment) {
      return fragment.slideImages;
   }

   /**
    * The texts come from the application: the base class's page fade can still ask for them after
    * the fragment has left its activity.
    */
   @Override
   public final CharSequence getPageDescription(final int pageIndex) {
      return PolboxApp.getInstance().getString(this.slideDescriptions[pageIndex]);
   }

   @Override
   public final CharSequence getPageTitle(final int pageIndex) {
      return PolboxApp.getInstance().getString(this.slideTitles[pageIndex]);
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      this.setLogoResourceId(R.drawable.banner);
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   @Override
   protected final void onFinishFragment() {
      super.onFinishFragment();
      // The flag is saved even when the fragment no longer has an activity, and in that case only
      // finish is skipped.
      PrefsStore.saveBoolean("completed_onboarding", true);
      final FragmentActivity activity = this.getActivity();
      if (activity != null) {
         activity.finish();
      }
   }

   @Override
   protected final View onCreateBackgroundView(final LayoutInflater inflater, final ViewGroup container) {
      final View view = new View(this.getActivity());
      view.setBackgroundColor(ContextCompat.getColor(this.requireActivity(), R.color.onboarding));
      return view;
   }

   @Override
   protected final View onCreateForegroundView(final LayoutInflater inflater, final ViewGroup container) {
      return null;
   }

   @Override
   protected final View onCreateContentView(final LayoutInflater inflater, final ViewGroup container) {
      // Stored in the field that the enter and page-change animations fade.
      return this.imageView = new ImageView(this.getActivity());
   }

   @Override
   protected final void onPageChanged(final int newPage, final int previousPage) {
      final Animator currentAnimator = this.currentAnimator;
      // end() jumps a running fade to its final state, so a quick second page change never
      // overlaps two fades.
      if (currentAnimator != null) {
         currentAnimator.end();
      }
      final ArrayList<Animator> list = new ArrayList<Animator>();
      // Fade out takes 500 ms, then the listener for newPage runs, then fade in takes 500 ms: one
      // full page change takes 1000 ms.
      final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.imageView, View.ALPHA, new float[]{1.0f, 0.0f});
      final Animator animator = ofFloat.setDuration(500L);
      animator.addListener(new OnboardingAnimationListener(this, newPage));
      list.add(animator);
      list.add(createFadeInAnimator(this.imageView));
      final AnimatorSet set = new AnimatorSet();
      set.playSequentially(list);
      set.start();
      this.currentAnimator = set;
   }

   @Override
   protected final Animator onCreateEnterAnimation() {
      final ImageView imageView = this.imageView;
      if (imageView != null) {
         final FragmentActivity activity = this.getActivity();
         // The first page's image is set directly here, because the fade listener is only attached
         // on page changes.
         imageView.setImageDrawable(ContextCompat.getDrawable(activity, slideImages[0]));
      }
      // Stored so that the first page change can end it if it is still running.
      this.currentAnimator = createFadeInAnimator(this.imageView);
      return this.currentAnimator;
   }

   private static Animator createFadeInAnimator(final View view) {
      return ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(500L);
   }

   @Override
   protected final int getPageCount() {
      // Must equal the length of the three resource arrays, since each page index looks up all
      // three.
      return 5;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // A page change still animating would end after the fragment has left its activity.
      if (this.currentAnimator != null) {
         this.currentAnimator.cancel();
      }
   }

   public OnboardingFragment() {
      super();
      // The three arrays are parallel: index i holds page i's image, title and description.
      this.slideImages = new int[]{R.drawable.slide_11, R.drawable.slide_22, R.drawable.slide_33, R.drawable.slide_44, R.drawable.slide_55};
      this.slideTitles = new int[]{R.string.slide_1_title, R.string.slide_2_title, R.string.slide_3_title, R.string.slide_4_title, R.string.slide_5_title};
      this.slideDescriptions = new int[]{R.string.slide_1_desc, R.string.slide_2_desc, R.string.slide_3_desc, R.string.slide_4_desc, R.string.slide_5_desc};
   }


}

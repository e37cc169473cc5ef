package tv.pelrazo.fragments;

import android.view.View;

/**
 * Hides the retry button and plays the promo again for the same page kind.
 */
final class RetryClickListener implements View.OnClickListener {

    private PromoFragment fragment;

    private boolean isIvi;

    RetryClickListener(PromoFragment fragment, boolean isForIvi) {
        this.fragment = fragment;
        this.isIvi = isForIvi;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        fragment.showPromo(isIvi);
    }

}

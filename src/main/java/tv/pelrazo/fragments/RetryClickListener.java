/*
 * Click handler for the promo retry button: it hides the clicked button and asks the fragment to
 * run the promo again, ivi or standard according to the stored flag.
 */
package tv.pelrazo.fragments;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private PromoFragment fragment;

    private boolean isIvi;

    RetryClickListener(PromoFragment fragment, boolean isIvi) {
        this.fragment = fragment;
        this.isIvi = isIvi;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        fragment.showPromo(isIvi);
    }

}

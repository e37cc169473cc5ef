/*
 * Base for catalogue screens that may play a promo before showing content. setupRetry, called from
 * a subclass's onViewCreated, wires the retry button and, depending on the "promo" argument,
 * either starts the promo via StartupLoader or goes straight to loadContent. StartupLoader reports
 * back through onUrlLoaded. An empty address or a finished playback leads to skipPromo, which
 * clears the argument and loads content; a failed or cancelled playback leaves the retry button
 * showing for RetryClickListener.
 */
package tv.pelrazo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import tv.polbox.mobile.R;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.account.StartupLoader;
import tv.pelrazo.callbacks.RowCallbacks;

public abstract class PromoFragment extends SearchPagerFragment implements RowCallbacks {

    private View retryButton;

    public abstract void loadContent();

    @Override
    protected final int getLayoutId() {
        return R.layout.promo_movies_parent_layout;
    }

    final void setupRetry(View view) {
        // The ivi flag selects StartupLoader.loadIvi instead of loadStart, both here and on retry.
        boolean isForIvi = this instanceof IviFragment;
        retryButton = view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new RetryClickListener(this, isForIvi));
        if (hasPromoArgument()) {
            showPromo(isForIvi);
        } else {
            loadContent();
        }
    }

    final void showPromo(boolean isForIvi) {
        if (isForIvi) {
            StartupLoader.loadIvi(getActivity(), this);
        } else {
            StartupLoader.loadStart(getActivity(), this);
        }
    }

    private boolean hasPromoArgument() {
        // The promo path needs arguments to exist. When arguments are present but have no "promo"
        // key, it defaults to true.
        return getArguments() != null && getArguments().getBoolean("promo", true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a promo is pending, menu items are reported as unhandled and are not passed to the
        // superclass.
        return !hasPromoArgument() && super.onOptionsItemSelected(item);
    }

    @Override
    public final void onUrlLoaded(String url, int status) {
        // A null or empty address means there is no promo to play.
        if (TextUtils.isEmpty(url)) {
            skipPromo();
        } else {
            PlaybackLauncher.startPromo(this, url, status);
        }
    }

    private void skipPromo() {
        retryButton.setVisibility(View.GONE);
        // Clearing the flag makes later setupRetry calls, for example after the view is recreated,
        // go straight to content.
        getArguments().putBoolean("promo", false);
        loadContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A status of 0 from the player, or RESULT_CANCELED, leaves the retry button showing. Any
        // other result counts as done.
        if (data != null && data.getIntExtra("status", -1) == 0) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            if (resultCode == Activity.RESULT_CANCELED) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                skipPromo();
            }
        }
    }
}

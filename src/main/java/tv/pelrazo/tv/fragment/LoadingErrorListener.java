/*
 * Volley error callback for the loading step: it reports the error through AppUtils and sends the
 * user back to the login form.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class LoadingErrorListener implements Response.ErrorListener {
    LoadingErrorListener(LoadingStepFragment fragment) {
        this.fragment = fragment;
    }

    private LoadingStepFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Does nothing once the fragment is detached.
        if (this.fragment.isAdded()) {
            AppUtils.handleFragmentError(this.fragment, error);
            LoadingStepFragment.openLoginStep(this.fragment);
        }

    }
}

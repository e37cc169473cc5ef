/*
 * Passes a failed EPG download for EpgFragment to AppUtils.handleFragmentError, together with the
 * fragment's refresh layout.
 */
package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class EpgErrorListener implements Response.ErrorListener {
    private EpgFragment fragment;

    EpgErrorListener(final EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error, fragment.refreshLayout);
    }
}

/*
 * Passes a failed channel stream request to the shared error handler along with the TV fragment.
 */
package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class TvErrorListener implements Response.ErrorListener {

    private TvFragment fragment;

    TvErrorListener(TvFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }
}

/*
 * Error callback for VodSearchFragment's search request; it passes each VolleyError, together with
 * the fragment, to AppUtils.handleFragmentError.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class VodSearchErrorListener implements Response.ErrorListener {
    private VodSearchFragment fragment;

    VodSearchErrorListener(VodSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.handleFragmentError(this.fragment, volleyError);
    }
}

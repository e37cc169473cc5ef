/*
 * Error callback bound to one StartVodDetailsFragment: each Volley failure is passed, with its
 * VolleyError, to AppUtils.handleFragmentError for that fragment.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * Sends info-request failures to the shared fragment error handler.
 */
final class VodInfoErrorListener implements Response.ErrorListener {
    /**
     * Set only by the constructor and read on every error.
     */
    private StartVodDetailsFragment fragment;

    VodInfoErrorListener(StartVodDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.handleFragmentError(this.fragment, volleyError);
    }
}

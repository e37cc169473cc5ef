/*
 * Sends a failed stream-URL request from EpgFragment to AppUtils.handleFragmentError, passing the
 * Volley error and the fragment's refresh layout.
 */
package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ChannelUrlErrorListener implements Response.ErrorListener {
    private EpgFragment fragment;

    ChannelUrlErrorListener(final EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error, fragment.refreshLayout);
    }
}

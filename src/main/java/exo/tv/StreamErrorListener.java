/*
 * Sends a Volley error from a stream-URL request to AppUtils.handleFragmentError, together with
 * the VodFragment that made the request.
 */
package exo.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class StreamErrorListener implements Response.ErrorListener {
    private VodFragment fragment;

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }

    StreamErrorListener(VodFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Error callback for one episode-row request on the Ivi details screen: it reports the network
 * error through the shared fragment handler and does not touch the row's adapter.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class IviVideosErrorListener implements Response.ErrorListener {

    private IviVodDetailsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }

    IviVideosErrorListener(IviVodDetailsFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Passes any Volley failure of a channel request to AppUtils.handleFragmentError, together with
 * the ChannelsFragment that issued the request.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ChannelErrorListener implements Response.ErrorListener {
    private ChannelsFragment fragment;

    ChannelErrorListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.handleFragmentError(this.fragment, volleyError);
    }
}

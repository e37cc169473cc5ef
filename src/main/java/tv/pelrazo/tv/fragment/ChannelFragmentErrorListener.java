package tv.pelrazo.tv.fragment;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * Sends ChannelsFragment request failures to the shared fragment error handler.
 */
final class ChannelFragmentErrorListener implements Response.ErrorListener {
    private ChannelsFragment fragment;

    ChannelFragmentErrorListener(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.handleFragmentError((Fragment) this.fragment, volleyError);
    }
}

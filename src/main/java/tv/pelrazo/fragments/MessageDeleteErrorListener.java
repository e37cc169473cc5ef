package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * A failed message delete goes to the shared fragment handler, and the message screen stays.
 */
final class MessageDeleteErrorListener implements Response.ErrorListener {
    private MessageInfoFragment fragment;

    MessageDeleteErrorListener(final MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }
}

/*
 * Passes a failed message load for MessageInfoFragment to AppUtils.handleFragmentError, without a
 * refresh layout.
 */
package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class MessageErrorListener implements Response.ErrorListener {
    private MessageInfoFragment fragment;

    MessageErrorListener(final MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }
}

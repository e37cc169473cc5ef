/*
 * When the messages list request fails, it hides the progress bar that
 * MessagesFragment.onViewCreated showed before sending, then reports the error through AppUtils.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class MessagesErrorListener implements Response.ErrorListener {

    MessagesErrorListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    private MessagesFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.getProgressBarManager().hide();
        AppUtils.handleFragmentError(this.fragment, error);
    }
}

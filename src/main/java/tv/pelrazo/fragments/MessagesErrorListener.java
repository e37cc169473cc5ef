package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * A failed message list hides the progress bar and shows the shared error message.
 */
final class MessagesErrorListener implements Response.ErrorListener {
    private MessagesFragment fragment;

    MessagesErrorListener(final MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error, null, fragment.progressBar);
    }
}

/*
 * Passes a failed protect-code stream request to the shared error handler, together with the
 * fragment that showed the password dialog.
 */
package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class PasswordErrorListener implements Response.ErrorListener {

    private PasswordDialogClickListener listener;

    PasswordErrorListener(PasswordDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(listener.fragment, error);
    }
}

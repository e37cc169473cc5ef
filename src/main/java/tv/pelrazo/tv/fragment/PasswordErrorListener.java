/*
 * Forwards a failed protect-code request to AppUtils.handleFragmentError, using the
 * ChannelsFragment held by the dialog listener that sent the request.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class PasswordErrorListener implements Response.ErrorListener {
    private PasswordDialogListener dialogListener;

    PasswordErrorListener(PasswordDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.handleFragmentError(this.dialogListener.owner, volleyError);
    }
}

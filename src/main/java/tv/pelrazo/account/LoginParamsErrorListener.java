/*
 * Handles a Volley network error for an AccountPagerController, which is reached through the
 * controller's static accessors. The activity is looked up twice: once for the finishing check,
 * and again to show the error.
 */
package tv.pelrazo.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class LoginParamsErrorListener implements Response.ErrorListener {
    private AccountPagerController controller;

    LoginParamsErrorListener(AccountPagerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Does nothing once the activity is finishing. Otherwise showNextIfProgress runs before
        // the error is shown.
        if (!AccountPagerController.getAccountActivity(controller).isFinishing()) {
            AccountPagerController.showNextIfProgress(controller);
            AppUtils.handleActivityError(AccountPagerController.getAccountActivity(controller), volleyError);
        }
    }
}

/*
 * Volley error callback that does nothing once the account activity is finishing; otherwise it
 * calls showNextIfProgress, animates the pager to page 2 and lets AppUtils.handleActivityError
 * report the error.
 */
package tv.pelrazo.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class LoginErrorListener implements Response.ErrorListener {
    private AccountPagerController controller;

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (!AccountPagerController.getAccountActivity(controller).isFinishing()) {
            AccountPagerController.showNextIfProgress(controller);
            AccountPagerController.getPager(controller).setCurrentItem(2, true);
            AppUtils.handleActivityError(AccountPagerController.getAccountActivity(controller), error);
        }
    }

    LoginErrorListener(AccountPagerController controller) {
        this.controller = controller;
    }

}

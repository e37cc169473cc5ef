/*
 * Click handler that checks the controller's user name field, then its password field, showing a
 * snackbar for the first empty one. When both hold text it hides the keyboard for both fields,
 * adds them under "login" and "pass" to the map from Account.getLoginParams(false) and hands that
 * map to controller.loginWithParams.
 */
package tv.pelrazo.account;

import android.view.View;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.login.Account;

final class LoginClickListener implements android.view.View.OnClickListener {
    private AccountPagerController controller;

    @Override
    public final void onClick(View view) {
        // Only exactly empty text is rejected, so whitespace-only input passes. The user name is
        // checked first, so with both fields empty only the login message appears.
        if (Intrinsics.areEqual(String.valueOf(AccountPagerController.getUserNameInput(controller).getText()), ""))
            PolboxApp.showSnackbar(AccountPagerController.getAccountActivity(controller), AccountPagerController.getAccountActivity(controller).getString(R.string.login_not_empty));
        else if (Intrinsics.areEqual(String.valueOf(AccountPagerController.getPasswordInput(controller).getText()), ""))
            PolboxApp.showSnackbar(AccountPagerController.getAccountActivity(controller), AccountPagerController.getAccountActivity(controller).getString(R.string.pass_not_empty));
        else {

            AccountPagerController.hideKeyboard(controller, AccountPagerController.getUserNameInput(controller));
            AccountPagerController.hideKeyboard(controller, AccountPagerController.getPasswordInput(controller));
            // The map must not be null; put replaces any entries it already holds under "login" or
            // "pass".
            Map<String, String> params = Account.getLoginParams(false);
            Intrinsics.checkExpressionValueIsNotNull(params, "params");
            params.put("login", String.valueOf(AccountPagerController.getUserNameInput(controller).getText()));
            params.put("pass", String.valueOf(AccountPagerController.getPasswordInput(controller).getText()));
            controller.loginWithParams(params);

        }

    }

    LoginClickListener(AccountPagerController controller) {
        this.controller = controller;
    }

}

package tv.pelrazo.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.login.Account;

final class LoginClickListener implements android.view.View.OnClickListener {
    private AccountPagerController fragment;

    @Override
    public final void onClick(View it) {
        // Only the exact empty string is rejected; whitespace-only input passes. The username is
        // checked first, so only one snackbar shows.
        if (Intrinsics.areEqual((Object) String.valueOf(AccountPagerController.getUserNameInput(fragment).getText()), (Object) ""))
            PolboxApp.showSnackbar((Activity) AccountPagerController.getAccountActivity(fragment), AccountPagerController.getAccountActivity(fragment).getString(R.string.login_not_empty));
        else if (Intrinsics.areEqual((Object) String.valueOf(AccountPagerController.getPasswordInput(fragment).getText()), (Object) ""))
            PolboxApp.showSnackbar((Activity) AccountPagerController.getAccountActivity(fragment), AccountPagerController.getAccountActivity(fragment).getString(R.string.pass_not_empty));
        else {

            // Both fields have the keyboard hidden before the request starts.
            AccountPagerController.hideKeyboard(fragment, (EditText) AccountPagerController.getUserNameInput(fragment));
            AccountPagerController.hideKeyboard(fragment, (EditText) AccountPagerController.getPasswordInput(fragment));
            Map<String, String> params = Account.getLoginParams(false);
            Intrinsics.checkExpressionValueIsNotNull(params, "params");
            // put() overwrites any login or pass key already in the params. The text is read again
            // here, not taken from the check above.
            params.put("login", String.valueOf(AccountPagerController.getUserNameInput(fragment).getText()));
            params.put("pass", String.valueOf(AccountPagerController.getPasswordInput(fragment).getText()));
            fragment.loginWithParams(params);

        }

    }

    LoginClickListener(AccountPagerController fragment) {
        this.fragment = fragment;
    }

}

package tv.pelrazo.account;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;

import java.util.Map;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Login reply: clears the logout flags first. Then it either reports the error and empties the
 * password field, or stores the account and opens the main screen.
 */
public final class LoginParamsResponseListener extends KartinaTvRequest.ResponseCallback {

    private AccountPagerController activity;
    private Map params;

    LoginParamsResponseListener(AccountPagerController activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onResponse(Object obj, KartinaTvRequest kartinaTvRequest) {
        Account account = (Account) obj;
        AccountPagerController.AccountNavigator accountNavigator = AccountPagerController.AccountNavigator;
        // Cleared on both the error path and the success path.
        AccountPagerController.AccountNavigator.clearLogoutFlags();
        if (AppUtils.handleError((Activity) AccountPagerController.getAccountActivity(activity), account.getError(), (Request) kartinaTvRequest)) {
            AccountPagerController.showNextIfProgress(activity);
            // After a rejected login the password field is emptied, so it must be typed again.
            AccountPagerController.getPasswordInput(activity).setText("");
            return;
        }
        // The password is taken from the request parameters under "pass". It is stored before the
        // main screen opens.
        Account.saveAccountData((String) params.get("pass"), account);
        RealmStore.saveAccount(AccountPagerController.getAccountActivity(activity).getRealm(), account);
        AccountPagerController.AccountNavigator accountNavigator2 = AccountPagerController.AccountNavigator;
        // Runs only after the account has been written to this activity's Realm.
        AccountPagerController.AccountNavigator.openMainScreen((FragmentActivity) AccountPagerController.getAccountActivity(activity));
    }
}

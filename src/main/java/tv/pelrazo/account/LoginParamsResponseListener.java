/*
 * Handles the login reply. It first clears the logout flags. If AppUtils.handleError reports an
 * error, it resets the form. Otherwise it saves the password from the request params together with
 * the account, then opens the main screen.
 */
package tv.pelrazo.account;

import java.util.Map;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

public final class LoginParamsResponseListener extends KartinaTvRequest.ResponseCallback {

    private AccountPagerController controller;
    private Map params;

    LoginParamsResponseListener(AccountPagerController controller, Map params) {
        this.controller = controller;
        this.params = params;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaTvRequest) {
        Account account = (Account) response;
        AccountPagerController.AccountNavigator.clearLogoutFlags();
        // A true result means the reply was an error; progress is swapped back and the password
        // field is emptied for another try.
        if (AppUtils.handleError(AccountPagerController.getAccountActivity(controller), account.getError(), kartinaTvRequest)) {
            AccountPagerController.showNextIfProgress(controller);
            AccountPagerController.getPasswordInput(controller).setText("");
            return;
        }
        // The password is read back from the request's own params under "pass", since the Account
        // reply is stored next to it.
        Account.saveAccountData((String) params.get("pass"), account);
        RealmStore.saveAccount(AccountPagerController.getAccountActivity(controller).getRealm(), account);
        AccountPagerController.AccountNavigator.openMainScreen(AccountPagerController.getAccountActivity(controller));
    }
}

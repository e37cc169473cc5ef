/*
 * Handles a parsed Account response unless the account activity is finishing: it calls
 * showNextIfProgress and asks AppUtils.handleError whether the account carries an error. On true
 * the pager goes back to page 2; otherwise the account is saved and the main screen opened.
 */
package tv.pelrazo.account;

import kotlin.jvm.internal.Intrinsics;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

public final class LoginResponseListener extends KartinaTvRequest.ResponseCallback {

    private AccountPagerController controller;

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaRequest) {
        Account account = (Account) response;
        Intrinsics.checkParameterIsNotNull(account, "response");
        Intrinsics.checkParameterIsNotNull(kartinaRequest, "kartinaRequest");
        if (!AccountPagerController.getAccountActivity(controller).isFinishing()) {
            AccountPagerController.showNextIfProgress(controller);
            if (AppUtils.handleError(AccountPagerController.getAccountActivity(controller), account.getError(), kartinaRequest)) {
                AccountPagerController.getPager(controller).setCurrentItem(2, true);
            } else {
                // saveAccount calls PolboxApp.setAccount at once but only queues the Realm write,
                // so openMainScreen can run before that write finishes.
                RealmStore.saveAccount(AccountPagerController.getAccountActivity(controller).getRealm(), account);
                AccountPagerController.AccountNavigator.openMainScreen(AccountPagerController.getAccountActivity(controller));
            }

        }

    }

    LoginResponseListener(AccountPagerController controller) {
        this.controller = controller;
    }

}

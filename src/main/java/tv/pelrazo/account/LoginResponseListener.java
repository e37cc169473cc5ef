package tv.pelrazo.account;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;

import kotlin.jvm.internal.Intrinsics;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

public final class LoginResponseListener extends KartinaTvRequest.ResponseCallback {

    private AccountPagerController fragment;

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaRequest) {
        // The response must be an Account, or a ClassCastException is thrown.
        Account account = (Account) response;
        Intrinsics.checkParameterIsNotNull(account, "response");
        Intrinsics.checkParameterIsNotNull(kartinaRequest, "kartinaRequest");
        // A finishing activity gets no UI updates and no saved account.
        if (!AccountPagerController.getAccountActivity(fragment).isFinishing()) {
            AccountPagerController.showNextIfProgress(fragment);
            if (AppUtils.handleError((Activity) AccountPagerController.getAccountActivity(fragment), account.getError(), (Request) kartinaRequest)) {
                // Returns to page 2, the same index used by LoginErrorListener and
                // ShowLoginTabListener.
                AccountPagerController.getPager(fragment).setCurrentItem(2, true);
            } else {
                // The account is saved before navigation, so the main screen can read it.
                RealmStore.saveAccount(AccountPagerController.getAccountActivity(fragment).getRealm(), account);
                AccountPagerController.AccountNavigator navigator = AccountPagerController.AccountNavigator;
                AccountPagerController.AccountNavigator.openMainScreen((FragmentActivity) AccountPagerController.getAccountActivity(fragment));
            }

        }

    }

    LoginResponseListener(AccountPagerController fragment) {
        this.fragment = fragment;
    }

}

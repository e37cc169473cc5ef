/*
 * Turns the server's reply to a posted purchase into either a failure signal or a finished
 * activity that hands login credentials back to its caller. Both branches record a
 * purchase-receipt analytics event, one marked as failed and one as succeeded.
 */
package tv.pelrazo.account;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.callbacks.BillingCallback;
import tv.pelrazo.entities.TestAccount;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

final class AccountLoginListener extends KartinaTvRequest.ResponseCallback {

    private Activity activity;

    AccountLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        TestAccount testAccount = (TestAccount) object;
        // A true result from handleError is taken as a failed purchase; the activity is told only
        // when it implements BillingCallback.
        if (AppUtils.handleError(activity, testAccount.getError(), request)) {
            AppUtils.trackEvent(
                    AppUtils.Screen.ACCOUNT,
                    AppUtils.AnalyticsEvent.RECEIVE_PURCHASE,
                    AppUtils.Result.NO_SUCCESS
            );
            if (activity instanceof BillingCallback) {
                ((BillingCallback) activity).onPurchaseFailed();
            }
        } else {
            AppUtils.trackEvent(
                    AppUtils.Screen.ACCOUNT,
                    AppUtils.AnalyticsEvent.RECEIVE_PURCHASE,
                    AppUtils.Result.SUCCESS
            );
            // The base login parameters are built first, then the login and pass keys are
            // overwritten with the returned account's credentials.
            HashMap<String, String> accountParams = Account.getLoginParams(false);
            accountParams.put("login", testAccount.getLogin());
            accountParams.put("pass", testAccount.getPassword());
            Intent returnIntent = new Intent();
            // HashMap is Serializable, so the map can travel in the result intent under the info
            // key.
            returnIntent.putExtra("info", accountParams);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

}

/*
 * Drives subscription purchase and restore from the UI and reports the result to the server.
 * showSubscriptionDialog chooses between a new purchase through BillingManager and a restore. A
 * restore pulls the product id, order id and token out of the stored transaction, sendPurchase
 * adds the subscription type, and postPurchase posts them. The server reply goes to
 * AccountLoginListener, which finishes the activity with login details on success, while network
 * failures go to handlePurchaseError.
 */
package tv.pelrazo.account;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.callbacks.BillingCallback;
import tv.pelrazo.entities.TestAccount;
import tv.pelrazo.network.KartinaTvRequest;

public final class SubscriptionHelper {

    /**
     * Shows a single-button help dialog whose OK button dismisses it.
     */
    public static void showHelpDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.help));
        builder.setMessage(activity.getString(R.string.help_message));
        builder.setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * There are three paths. With no transaction details for subName, a new purchase starts. When
     * td.purchaseInfo.purchaseData.autoRenewing is set, the purchase is restored at once. Otherwise
     * the user picks in a dialog.
     */
    public static void showSubscriptionDialog(BillingManager purchaseHelper, String subName, Activity activity) {
        TransactionDetails td = purchaseHelper.getPurchaseTransactionDetails(subName);
        if (td == null) {
            AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.REQUEST_PURCHASE);
            purchaseHelper.purchase(subName);
        } else if (td.purchaseInfo.purchaseData.autoRenewing) {
            AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.REQUEST_RESTORE_PURCHASE);
            restorePurchase(activity, td);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.renewing_message));
            builder.setTitle(activity.getString(R.string.subcription));

            // The positive button, labelled with the account title string, restores the existing
            // purchase; the neutral button starts a new purchase of the same subscription; the
            // negative button only dismisses.
            builder.setPositiveButton(
                    activity.getString(R.string.account_title),
                    (dialog, which) -> restorePurchaseOnClick(activity, td, dialog, which));
            builder.setNeutralButton(
                    activity.getString(R.string.subcription),
                    (dialog, which) -> purchaseOnClick(purchaseHelper, subName, dialog, which));
            builder.setNegativeButton(
                    activity.getString(R.string.cancel),
                    (dialog, which) -> cancelOnClick(dialog, which));
            builder.create().show();
        }
    }

    /**
     * Records the restore analytics event before posting, matching the direct auto-renewing
     * restore path.
     */
    private static void restorePurchaseOnClick(Activity activity, TransactionDetails td, DialogInterface dialog, int which) {
        AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.REQUEST_RESTORE_PURCHASE);
        restorePurchase(activity, td);
    }

    /**
     * Records the purchase request event and starts a new billing flow for subName.
     */
    private static void purchaseOnClick(BillingManager purchaseHelper, String subName, DialogInterface dialog, int which) {
        AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.REQUEST_PURCHASE);
        purchaseHelper.purchase(subName);
    }

    private static void cancelOnClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Requires td.purchaseInfo.purchaseData to be present; its product id, order id and purchase
     * token become the request parameters.
     */
    public static void restorePurchase(Activity activity, TransactionDetails td) {
        PurchaseData pd = td.purchaseInfo.purchaseData;
        String subsId = pd.productId;
        String orderId = pd.orderId;
        String purchaseToken = pd.purchaseToken;
        sendPurchase(activity, subsId, orderId, purchaseToken);
    }

    /**
     * Builds the four POST parameters; the type value comes from the subs_type string resource
     * rather than the caller, so every purchase sent here carries the same type.
     */
    public static void sendPurchase(Activity activity, String subsId, String orderId, String purchaseToken) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", subsId);
        params.put("order_id", orderId);
        params.put("token", purchaseToken);
        params.put("type", activity.getString(R.string.subs_type));
        postPurchase(activity, params);
    }

    private static void postPurchase(Activity activity, Map<String, String> params) {
        // The response is parsed as a TestAccount and handled by AccountLoginListener, so a
        // successful post ends the activity with a login result.
        KartinaTvRequest request = new KartinaTvRequest<>(
                ConnectionHelper.getPurchaseUrl(),
                TestAccount.class,
                params,
                new AccountLoginListener(activity),
                (VolleyError error) -> handlePurchaseError(activity, error)
        );
        PolboxApp.getInstance().addRequest(request);
    }

    private static void handlePurchaseError(Activity activity, VolleyError error) {
        // When the activity is already finishing, the failure is dropped without notifying or
        // showing an error; otherwise an implementing BillingCallback is told first, then the
        // error is shown.
        if (!activity.isFinishing()) {
            if (activity instanceof BillingCallback) {
                ((BillingCallback) activity).onPurchaseFailed();
            }
            AppUtils.handleActivityError(activity, error);
        }
    }
}

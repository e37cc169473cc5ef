/*
 * Adapts the in-app billing library's callbacks to the BillingManager it was given. It marks
 * billing ready, forwards purchases and initialization to that manager's listener, reports errors
 * and logs restored ownership. It reads and writes the manager's fields directly: listener,
 * billingReady, billingProcessor and activity.
 */
package tv.pelrazo.account;

import android.app.Activity;

import com.anjlab.android.iab.v3.TransactionDetails;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.SubsActivity;
import tv.pelrazo.adapters2.Logger;

final class BillingListener implements com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler {

    private BillingManager purchaseHelper;
    private Activity activity;

    BillingListener(BillingManager purchaseHelper, Activity activity) {
        this.purchaseHelper = purchaseHelper;
        this.activity = activity;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Purchases reported while the manager has no listener are not forwarded anywhere.
        if (purchaseHelper.listener != null) {
            BillingManager.notifyPurchase(purchaseHelper, productId, details);
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Any error code other than 1 shows a toast built from the manager's activity; every
        // error, including 1, still reaches the failure callback when this listener's own activity
        // is a SubsActivity.
        if (errorCode != 1) {
            PolboxApp.showToast(purchaseHelper.activity.getString(R.string.billing_error));
        }
        if (activity instanceof SubsActivity) {
            ((SubsActivity) activity).onPurchaseFailed();
        }
    }

    @Override
    public void onBillingInitialized() {
        // The initialized flag is set before loadOwnedPurchasesFromGoogle() and before the listener
        // is notified, so the listener sees it set.
        purchaseHelper.billingReady = true;
        purchaseHelper.billingProcessor.loadOwnedPurchasesFromGoogle();
        if (purchaseHelper.listener != null) {
            purchaseHelper.listener.onBillingInitialized();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Log owned products and subscriptions
        for (String productId : purchaseHelper.billingProcessor.listOwnedProducts()) {
            Logger.log("BillingController", "Owned Managed Product: " + productId);
        }
        for (String productId : purchaseHelper.billingProcessor.listOwnedSubscriptions()) {
            Logger.log("BillingController", "Owned Subscription: " + productId);
        }
    }

}

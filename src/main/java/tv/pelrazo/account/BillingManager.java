/*
 * Wraps a subscription BillingProcessor for one Activity. The constructor builds the processor
 * with license keys from SubsConfig and a BillingListener. Purchases go through subscribe, and
 * lookups return SKU and transaction details for subscription ids. notifyPurchase hands the order
 * id and purchase token of a finished transaction to the BillingCallback. The billingReady flag
 * gates purchase, and release frees the processor.
 */
package tv.pelrazo.account;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.List;

import kotlin.Pair;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.callbacks.BillingCallback;

public final class BillingManager {

    final BillingProcessor billingProcessor;

    final BillingCallback listener;
    final Activity activity;
    /**
     * Starts false and is package-visible; purchase refuses with a toast until something in the
     * package sets it to true.
     */
    boolean billingReady;

    public BillingManager(Activity activity, BillingCallback listener) {

        this.activity = activity;
        this.listener = listener;
        // When the service is missing the activity is finished, but construction still goes on and
        // the processor is still built.
        if (!BillingProcessor.isIabServiceAvailable(this.activity)) {
            PolboxApp.showToast(R.string.billing_not_available);
            this.activity.finish();
        }
        Pair<String, String> licenseKeyPair = SubsConfig.getLicenseKeys();
        this.billingProcessor = new BillingProcessor(this.activity, licenseKeyPair.getFirst(), licenseKeyPair.getSecond(), new BillingListener(this, activity));
    }

    /**
     * Forwards activity results to the processor and returns whether it consumed them.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return this.billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public final void release() {
        this.billingProcessor.release();
    }

    public final void purchase(String productId) {
        if (!this.billingReady) {
            PolboxApp.showToast(this.activity.getString(R.string.billing_not_initialized));
            return;
        }
        this.billingProcessor.subscribe(this.activity, productId);
    }

    public final List<SkuDetails> getSubscriptions() {
        // Fetches listing details only for the ids that SubsConfig.getSubsList returns.
        return this.billingProcessor.getSubscriptionListingDetails(SubsConfig.getSubsList());
    }

    public final TransactionDetails getPurchaseTransactionDetails(String productId) {
        return this.billingProcessor.getSubscriptionTransactionDetails(productId);
    }

    public final TransactionDetails getSkuTransactionDetails(SkuDetails skuDetails) {
        // Same lookup as getPurchaseTransactionDetails, keyed by the productId taken from the SKU.
        return this.billingProcessor.getSubscriptionTransactionDetails(skuDetails.productId);
    }

    // Passes the purchase data of a completed transaction on to the listener
    static void notifyPurchase(BillingManager manager, String productId, TransactionDetails details) {
        // Expects details and its purchaseInfo to be non-null, since both are dereferenced
        // directly.
        PurchaseData purchaseData = details.purchaseInfo.purchaseData;
        manager.listener.onPurchaseCompleted(productId, purchaseData.orderId, purchaseData.purchaseToken);
    }
}

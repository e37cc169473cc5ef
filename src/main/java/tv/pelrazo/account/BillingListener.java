package tv.pelrazo.account;

import android.app.Activity;

import com.anjlab.android.iab.v3.TransactionDetails;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.SubsActivity;
import tv.pelrazo.adapters2.Logger;

/**
 * Passes billing processor events on to BillingManager and the owning activity.
 */
final class BillingListener implements com.anjlab.android.iab.v3.c_2.b_2 {

    private BillingManager purchaseHelper;
    private Activity activity;

    BillingListener(BillingManager purchaseHelper, Activity activity) {
        this.purchaseHelper = purchaseHelper;
        this.activity = activity;
    }

    @Override
    public void a(String productId, TransactionDetails details) {
        // The purchase is forwarded only while BillingManager has a listener. Otherwise it is
        // dropped.
        if (purchaseHelper.listener != null) {
            purchaseHelper.onProductPurchased(productId, details);
        }
    }

    @Override
    public void a(int errorCode) {
        // Error code 1 gets no toast. SubsActivity is still told of the dismissal for every code.
        if (errorCode != 1) {
            PolboxApp.showToast(purchaseHelper.context.getString(R.string.billing_error));
        }
        if (activity instanceof SubsActivity) {
            ((SubsActivity) activity).onBillingDismissed();
        }
    }

    @Override
    public void b() {
        // The initialized flag is set before f() and before the listener is notified, so the
        // listener sees it set.
        purchaseHelper.setInitialized(true);
        purchaseHelper.billingProcessor.f();
        if (purchaseHelper.listener != null) {
            purchaseHelper.listener.onBillingInitialized();
        }
    }

    /**
     * Only logs owned products and subscriptions. No state changes.
     */
    @Override
    public void a() {
        // Log owned products and subscriptions
        for (String productId : purchaseHelper.billingProcessor.d()) {
            Logger.log("BillingController", "Owned Managed Product: " + productId);
        }
        for (String productId : purchaseHelper.billingProcessor.e()) {
            Logger.log("BillingController", "Owned Subscription: " + productId);
        }
    }

}

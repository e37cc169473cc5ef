/*
 * Runs the subscription purchase flow as guided steps rooted at SubscriptionStepFragment and
 * passes BillingManager events to whichever guided step is on top. The billing manager is made in
 * onCreate with this activity as its callback. It sees activity results first and is released in
 * onDestroy. When billing is ready, prices are bound to the subscription step. A completed
 * purchase goes on to SubscriptionHelper, and a failed one finishes a loading step if one is
 * showing.
 */
package tv.pelrazo.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import tv.pelrazo.account.BillingManager;
import tv.pelrazo.account.SubscriptionHelper;
import tv.pelrazo.callbacks.BillingCallback;
import tv.pelrazo.tv.fragment.LoadingWizardFragment;
import tv.pelrazo.tv.fragment.SubscriptionStepFragment;

public final class SubsTVActivity extends FragmentActivity implements BillingCallback {
    private BillingManager billingHelper;

    @Override
    protected final void onCreate(final Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Must exist before onActivityResult or onDestroy can run, because both use it without a
        // null check.
        this.billingHelper = new BillingManager((Activity) this, (BillingCallback) this);
        GuidedStepSupportFragment.addAsRoot((FragmentActivity) this, (GuidedStepSupportFragment) new SubscriptionStepFragment(), android.R.id.content);
    }

    @Override
    protected final void onActivityResult(final int paramInt1, final int paramInt2, final Intent paramIntent) {
        // A result the billing manager reports as handled stops here; only other results reach the
        // default handling.
        if (!this.billingHelper.handleActivityResult(paramInt1, paramInt2, paramIntent)) {
            super.onActivityResult(paramInt1, paramInt2, paramIntent);
        }
    }

    @Override
    public final void onDestroy() {
        // Released before the superclass destroys the activity.
        this.billingHelper.release();
        super.onDestroy();
    }

    @Override
    public final void onBillingInitialized() {
        final GuidedStepSupportFragment currentGuidedStepSupportFragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(this.getSupportFragmentManager());
        // If some other step is on top when billing becomes ready, no prices are bound.
        if (currentGuidedStepSupportFragment != null && currentGuidedStepSupportFragment instanceof SubscriptionStepFragment) {
            final SubscriptionStepFragment subscriptionStepFragment = (SubscriptionStepFragment) currentGuidedStepSupportFragment;
            subscriptionStepFragment.bindPrices(this.billingHelper);
        }
    }

    @Override
    public final void onPurchaseCompleted(final String p1, final String p2, final String p3) {
        SubscriptionHelper.sendPurchase((Activity) this, p1, p2, p3);
    }

    @Override
    public final void onPurchaseFailed() {
        final GuidedStepSupportFragment currentGuidedStepSupportFragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(this.getSupportFragmentManager());
        // Only a LoadingWizardFragment on top is finished; any other step stays as it is.
        if (currentGuidedStepSupportFragment instanceof LoadingWizardFragment) {
            ((LoadingWizardFragment) currentGuidedStepSupportFragment).finishWizard();
        }
    }

}

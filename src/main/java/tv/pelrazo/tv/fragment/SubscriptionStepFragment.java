/*
 * Guided-step screen for choosing one of three subscriptions, plus a help entry. Actions 0 to 2
 * follow the order of SubsConfig.getSubsList, and each carries its product id in the intent's id
 * extra. bindPrices relabels them with store titles and purchase status and keeps the
 * BillingManager that clicks use. A click starts a purchase or restores an existing one, then adds
 * LoadingWizardFragment. billing is set nowhere else, so bindPrices has to run before any
 * subscription action is clicked.
 */
package tv.pelrazo.tv.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Iterator;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.BillingManager;
import tv.pelrazo.account.SubsConfig;
import tv.pelrazo.account.SubscriptionHelper;
import tv.pelrazo.adapters2.AppUtils;

public final class SubscriptionStepFragment extends PlainGuidedStepFragment {
    private BillingManager billing;

    @Override
    @NonNull
    public final GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        return new GuidanceStylist.Guidance(getString(R.string.choose_subscription), getString(R.string.subs_text), getString(R.string.subscription_label), null);
    }

    @Override
    public final void onCreateActions(@NonNull List<GuidedAction> list, Bundle bundle) {
        // The subscription list needs at least three ids. Each next call below takes the following
        // id and throws NoSuchElementException if the list runs out.
        Iterator<String> it = SubsConfig.getSubsList().iterator();
        Intent intent = new Intent();
        intent.putExtra("id", (String) it.next());
        list.add(new GuidedAction.Builder(getActivity())
                .id(0)
                .title(R.string.subs_7_days)
                .intent(intent)
                .build());
        Intent intent2 = new Intent();
        intent2.putExtra("id", it.next());
        list.add(new GuidedAction.Builder(getActivity())
                .id(1)
                .title(R.string.subs_30_days)
                .intent(intent2)
                .build());
        Intent intent3 = new Intent();
        intent3.putExtra("id", it.next());
        list.add(new GuidedAction.Builder(getActivity())
                .id(2)
                .title(R.string.subs_3_month)
                .intent(intent3)
                .build());
        // The help action has no intent, and its click handler does not read one.
        list.add(new GuidedAction.Builder(getActivity())
                .id(3)
                .title(R.string.help)
                .build());
    }

    @Override
    public final void onGuidedActionClicked(GuidedAction guidedAction) {
        int actionId = (int) guidedAction.getId();
        // Id -4 finishes the hosting activity. Ids 0 to 3 are handled below, and any other id does
        // nothing.
        if (actionId != -4) {
            switch (actionId) {
                case 0:
                case 1:
                case 2: {
                    BillingManager billingManager = this.billing;
                    Intent intent = guidedAction.getIntent();
                    FragmentActivity activity = getActivity();
                    String stringExtra = intent.getStringExtra("id");
                    TransactionDetails transactionDetails = billingManager.getPurchaseTransactionDetails(stringExtra);
                    // A null transaction for this product leads to a new purchase; a non-null one
                    // leads to a restore.
                    if (transactionDetails == null) {
                        PolboxApp.showToast(getString(R.string.purchasing));
                        AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.REQUEST_PURCHASE);
                        billingManager.purchase(stringExtra);
                    } else {
                        boolean autoRenewing = transactionDetails.purchaseInfo.purchaseData.autoRenewing;
                        PolboxApp.showToast(getString(R.string.obtaining));
                        AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.REQUEST_RESTORE_PURCHASE);
                        SubscriptionHelper.restorePurchase(activity, transactionDetails);
                    }
                    // The loading step is added after either branch, through
                    // GuidedStepSupportFragment.add on the support fragment manager.
                    add(requireFragmentManager(), new LoadingWizardFragment());
                    return;
                }
                case 3: {
                    // The help page is a platform fragment, so it is added through the activity's
                    // android.app FragmentManager over the content view, with a back-stack entry.
                    requireActivity().getFragmentManager().beginTransaction().add(android.R.id.content, new HelpErrorFragment()).addToBackStack(null).commit();
                    return;
                }
                default:
                    break;
            }
        } else {
            requireActivity().finish();
        }
    }

    public final void bindPrices(BillingManager billingManager) {
        // Stored for onGuidedActionClicked, even when no store details are available.
        this.billing = billingManager;
        List<SkuDetails> skuDetailsList = billingManager.getSubscriptions();
        List subsList = SubsConfig.getSubsList();
        // With no store details, the action titles keep their resource strings.
        if (skuDetailsList != null) {
            StringBuilder sb = new StringBuilder();
            // Action positions match list positions because onCreateActions added the actions in
            // the list's order.
            List<GuidedAction> actions = getActions();
            for (SkuDetails skuDetails : skuDetailsList) {
                Iterator it = subsList.iterator();
                // position of the matching product id, the first action if none matches
                int index;
                while (true) {
                    if (!it.hasNext()) {
                        index = 0;
                        break;
                    }
                    String str = (String) it.next();
                    // Product ids are matched ignoring case. For example, a store id equal to the
                    // second list entry gives index 1, the 30-day action.
                    if (skuDetails.productId.equalsIgnoreCase(str)) {
                        index = subsList.indexOf(str);
                        break;
                    }
                }

                GuidedAction guidedAction = actions.get(index);
                // One builder is reused, and clearing it keeps the previous product's text out of
                // this title.
                sb.setLength(0);
                sb.append(skuDetails.title);
                TransactionDetails transactionDetails = billingManager.getSkuTransactionDetails(skuDetails);
                // A status suffix is added only when a transaction exists. The title becomes the
                // store title, a dash, then the purchased or renewing string, chosen by
                // autoRenewing.
                if (transactionDetails != null) {
                    sb.append(" - ");
                    sb.append(getString(transactionDetails.purchaseInfo.purchaseData.autoRenewing ? R.string.purchased : R.string.renewing));
                }
                guidedAction.setTitle(sb.toString());
                guidedAction.setDescription(skuDetails.description);
                // Tells the list to redraw only this action.
                notifyActionChanged(index);
            }
        }
    }
}

/*
 * Closes HelpErrorFragment by removing it in a new transaction on the platform android.app
 * FragmentManager, the same kind of manager that SubscriptionStepFragment uses to add it.
 */
package tv.pelrazo.tv.fragment;

import android.app.FragmentTransaction;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private HelpErrorFragment owner;

    DismissClickListener(HelpErrorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FragmentTransaction transaction = this.owner.getFragmentManager().beginTransaction();
        // commit schedules the removal rather than running it at once.
        transaction.remove(this.owner).commit();
    }
}

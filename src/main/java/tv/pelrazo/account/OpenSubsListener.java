/*
 * Click handler that starts SubsActivity for a result from the controller's account activity,
 * tagged with AccountActivity.REQ_EMAIL_TRIAL so the result can be matched to this request.
 */
package tv.pelrazo.account;

import android.content.Intent;
import android.view.View;

import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.activity.SubsActivity;

final class OpenSubsListener implements android.view.View.OnClickListener {
    private AccountPagerController controller;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(AccountPagerController.getAccountActivity(controller), SubsActivity.class);
        // The account activity logs in with the account that the subscription screen returns.
        AccountPagerController.getAccountActivity(controller).startActivityForResult(intent, AccountActivity.REQ_EMAIL_TRIAL);
    }

    OpenSubsListener(AccountPagerController controller) {
        this.controller = controller;
    }

}

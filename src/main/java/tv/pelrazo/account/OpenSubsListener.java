package tv.pelrazo.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tv.pelrazo.activity.SubsActivity;

final class OpenSubsListener implements android.view.View.OnClickListener {
    private AccountPagerController fragment;

    @Override
    public final void onClick(View it) {
        Intent intent = new Intent((Context)AccountPagerController.getAccountActivity(fragment), SubsActivity.class);
        // Request code 102 must match the code checked where the account activity handles results.
        AccountPagerController.getAccountActivity(fragment).startActivityForResult(intent, 102);
    }

    OpenSubsListener(AccountPagerController fragment) {
        this.fragment = fragment;
    }

}

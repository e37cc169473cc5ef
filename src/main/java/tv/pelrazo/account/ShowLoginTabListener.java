package tv.pelrazo.account;

import android.view.View;

final class ShowLoginTabListener implements android.view.View.OnClickListener {
    private AccountPagerController fragment;

    @Override
    public final void onClick(View it) {
        // Uses index 2, the same page the login listeners return to on failure.
        AccountPagerController.getPager(fragment).setCurrentItem(2, true);
    }

    ShowLoginTabListener(AccountPagerController fragment) {
        this.fragment = fragment;
    }

}

/*
 * Click handler that animates the controller's pager to page 2, the same page LoginErrorListener
 * and LoginResponseListener return to on failure.
 */
package tv.pelrazo.account;

import android.view.View;

final class ShowLoginTabListener implements android.view.View.OnClickListener {
    private AccountPagerController controller;

    @Override
    public final void onClick(View view) {
        AccountPagerController.getPager(controller).setCurrentItem(2, true);
    }

    ShowLoginTabListener(AccountPagerController controller) {
        this.controller = controller;
    }

}

package tv.pelrazo.account;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class LoginErrorListener implements Response.ErrorListener {
    private AccountPagerController fragment;

    @Override
    public final void onErrorResponse(VolleyError it) {
        // Nothing runs once the activity is finishing, which avoids touching a dying UI.
        if (!AccountPagerController.getAccountActivity(fragment).isFinishing()) {
            AccountPagerController.showNextIfProgress(fragment);
            // Page index 2 must match the index used in LoginResponseListener and
            // ShowLoginTabListener.
            AccountPagerController.getPager(fragment).setCurrentItem(2, true);
            AppUtils.handleActivityError((Activity) AccountPagerController.getAccountActivity(fragment), it);
        }
    }

    LoginErrorListener(AccountPagerController fragment) {
        this.fragment = fragment;
    }

}

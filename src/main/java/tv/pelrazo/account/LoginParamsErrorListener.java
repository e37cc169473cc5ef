package tv.pelrazo.account;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class LoginParamsErrorListener implements Response.ErrorListener {
    private AccountPagerController activity;

    LoginParamsErrorListener(AccountPagerController activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Does nothing once the activity is finishing. Otherwise showNextIfProgress runs before
        // the error is shown.
        if (!AccountPagerController.getAccountActivity(activity).isFinishing()) {
            AccountPagerController.showNextIfProgress(activity);
            AppUtils.handleActivityError((Activity) AccountPagerController.getAccountActivity(activity), volleyError);
        }
    }
}

/*
 * Volley error listener that hands any request failure, together with the activity it was built
 * with, to the shared activity error handler.
 */
package tv.pelrazo.account;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ActivityErrorListener implements Response.ErrorListener {

    private Activity activity;

    ActivityErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleActivityError(activity, error);
    }

}

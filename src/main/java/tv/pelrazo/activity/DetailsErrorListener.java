/*
 * Volley error listener for DetailsActivity that passes any error to AppUtils.handleActivityError,
 * with no check whether the activity is finishing.
 */
package tv.pelrazo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class DetailsErrorListener implements Response.ErrorListener {
    private DetailsActivity activity;

    DetailsErrorListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        AppUtils.handleActivityError(this.activity, volleyError);
    }
}

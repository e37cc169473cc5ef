/*
 * On a Volley error for a favorite change, reports the error and reverts the shown favorite state,
 * unless the activity is finishing.
 */
package tv.pelrazo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class DetailsLoadErrorListener implements Response.ErrorListener {
    private DetailsActivity activity;
    private boolean isFavorite;

    DetailsLoadErrorListener(DetailsActivity activity, boolean isFavorite) {
        this.activity = activity;
        this.isFavorite = isFavorite;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (!this.activity.isFinishing()) {
            AppUtils.handleActivityError(this.activity, volleyError);
            // Applying the negation of the requested state undoes the change, for example a failed
            // add with isFavorite true shows not-favorite again.
            DetailsActivity.applyFavoriteState(this.activity, !this.isFavorite);
        }
    }
}

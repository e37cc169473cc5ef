/*
 * Reports a failed channel request through the shared error handler and then shows the player's
 * retry button, but does nothing once the activity is finishing.
 */
package exo.mobile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ChannelErrorListener implements Response.ErrorListener {
    private PlayerActivity activity;

    ChannelErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (activity.isFinishing())
            return;

        AppUtils.handleActivityError(activity, error);
        activity.playerView.showRetryButton();
    }
}

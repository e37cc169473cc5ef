package exo;

import android.view.View;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

/**
 * Posted for the OSD timeout: hides the OSD panel and its level bar.
 */
final class HideOsdRunnable implements Runnable {
    private GesturePlayerActivity activity;

    HideOsdRunnable(GesturePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectionHelper.setVisibility(activity.osdPanel, View.GONE);
        ConnectionHelper.setVisibility(activity.progressBar, View.GONE);
    }
}

/*
 * Closes the player screen when the overlay's back button is tapped by finishing the activity the
 * overlay belongs to; the overlay must have been inflated with an Activity as its context, or the
 * cast fails.
 */
package exo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

final class CloseClickListener implements View.OnClickListener {

    private ChannelController controller;
    private ViewGroup playerOverlayView;

    CloseClickListener(ChannelController controller, ViewGroup playerOverlayView) {
        this.controller = controller;
        this.playerOverlayView = playerOverlayView;
    }

    @Override
    public final void onClick(View view) {
        Activity context = (Activity) playerOverlayView.getContext();
        context.finish();
    }
}

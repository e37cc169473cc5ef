/*
 * Shows the overlay's debug text view on a long press of the title; the view is only made visible
 * here and never hidden again.
 */
package exo;

import android.view.View;
import android.view.ViewGroup;

import tv.polbox.mobile.R;

final class DebugLongClickListener implements View.OnLongClickListener {

    private ChannelController controller;
    private ViewGroup playerOverlayView;

    DebugLongClickListener(ChannelController controller, ViewGroup playerOverlayView) {
        this.controller = controller;
        this.playerOverlayView = playerOverlayView;
    }

    @Override
    public final boolean onLongClick(View view) {
        playerOverlayView.findViewById(R.id.debug_text_view).setVisibility(View.VISIBLE);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}

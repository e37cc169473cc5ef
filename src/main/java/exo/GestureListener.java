/*
 * Turns a single tap on the player screen into showing or hiding the player controls.
 */
package exo;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private GesturePlayerActivity activity;

    GestureListener(GesturePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        activity.playerView.toggleControls();
        // Returning true makes GesturePlayerActivity.onTouchEvent return straight away for this
        // event, so a tap never reaches the swipe handling.
        return true;
    }
}

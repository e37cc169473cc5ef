/*
 * Forwards every touch on the player view to the activity's onTouchEvent and always reports it
 * consumed, so the view itself does no further handling of the gesture.
 */
package exo.mobile;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
    private PlayerActivity activity;

    PlayerTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.onTouchEvent(event);
        return true;
    }
}

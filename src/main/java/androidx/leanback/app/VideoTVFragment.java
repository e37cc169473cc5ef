package androidx.leanback.app;

import android.view.SurfaceView;

/**
 * Base of the TV players (live channels and the VOD catalogues). PlaybackActivity holds any of them
 * under this type and passes the D-pad and the glue's resize and end-of-media events through the
 * hooks below; each player overrides the ones it handles.
 */
public abstract class VideoTVFragment extends VideoSupportFragment {

    /**
     * Left (true) or right (false) on the D-pad while the player is shown.
     */
    public void onDpad(boolean left) {
    }

    /**
     * Switches to the next video scaling mode (the glue's resize action).
     */
    public void nextResizeMode() {
    }

    /**
     * Called by the glue when the current media has played to its end.
     */
    public void onPlayCompleted() {
    }

    /**
     * Shows a position or duration as the overlay info text.
     */
    public void showInfoText(long duration) {
    }

    /**
     * The surface the video is drawn on, resized by the scaling modes.
     */
    public SurfaceView getSurfaceCanvas() {
        return getSurfaceView();
    }
}

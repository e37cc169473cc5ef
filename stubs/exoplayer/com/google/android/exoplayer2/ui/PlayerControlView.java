// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ui.PlayerControlView; the app uses only its VisibilityListener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A playback control bar; the app draws its own (exo.ui.PlaybackControlView) and takes only the listener type from here. */
public class PlayerControlView extends FrameLayout {

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Listener of the control bar being shown or hidden. */
    public interface VisibilityListener {

        /** visibility is View.VISIBLE or View.GONE. */
        void onVisibilityChange(int visibility);
    }
}

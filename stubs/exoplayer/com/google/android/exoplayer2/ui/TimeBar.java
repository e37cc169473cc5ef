// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ui.TimeBar.
package com.google.android.exoplayer2.ui;

/** A view that shows the playing position and lets the user scrub to another one. */
public interface TimeBar {

    void addListener(OnScrubListener listener);

    void setEnabled(boolean enabled);

    void setPosition(long position);

    void setBufferedPosition(long bufferedPosition);

    void setDuration(long duration);

    /** Listener of the user's scrubbing. */
    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.Timeline: the windows a player plays through.
package com.google.android.exoplayer2;

/** A sequence of windows, each one piece of media played in turn. */
public abstract class Timeline {

    /** One window of a timeline. */
    public static final class Window {
        /** Duration in microseconds, or C.TIME_UNSET when not known. */
        public long durationUs;
        /** Whether a position inside the window can be sought. */
        public boolean isSeekable;

        /** Duration in milliseconds, or C.TIME_UNSET when not known. */
        public long getDurationMs() {
            return C.usToMs(durationUs);
        }
    }

    public abstract int getWindowCount();

    /** Fills window with the data of window windowIndex and returns it. */
    public abstract Window getWindow(int windowIndex, Window window);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.util.Assertions.
package com.google.android.exoplayer2.util;

/** Checks of the player's own state. */
public final class Assertions {

    private Assertions() {
    }

    /** Throws IllegalStateException when expression is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

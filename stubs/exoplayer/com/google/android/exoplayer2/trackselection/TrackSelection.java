// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelection.
package com.google.android.exoplayer2.trackselection;

/** The tracks chosen from one track group. */
public interface TrackSelection {

    /** Makes track selections. */
    interface Factory {
    }
}

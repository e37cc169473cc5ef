// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelector.
package com.google.android.exoplayer2.trackselection;

/** Chooses the tracks a player's renderers play. */
public abstract class TrackSelector {
}

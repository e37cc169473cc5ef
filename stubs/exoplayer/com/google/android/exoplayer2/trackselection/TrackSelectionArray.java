// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelectionArray.
package com.google.android.exoplayer2.trackselection;

/** The track selections of a player's renderers, one per renderer. */
public final class TrackSelectionArray {
}

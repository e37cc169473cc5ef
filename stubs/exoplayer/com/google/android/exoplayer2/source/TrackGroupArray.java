// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.TrackGroupArray.
package com.google.android.exoplayer2.source;

/** The groups of tracks a source exposes; no tracks are read on this host. */
public final class TrackGroupArray {
}

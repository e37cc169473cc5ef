// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.analytics.AnalyticsListener.
package com.google.android.exoplayer2.analytics;

/** Listener of player events for analytics and logging. */
public interface AnalyticsListener {

    /** playWhenReady or the playback state changed. */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.util.EventLogger.
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Logs player events to logcat. */
public class EventLogger implements AnalyticsListener {

    private static final String TAG = "EventLogger";

    private final MappingTrackSelector trackSelector;

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /**
     * This stub logs only play state changes and ignores trackSelector, unlike ExoPlayer's
     * EventLogger, which logs many more events.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }
}

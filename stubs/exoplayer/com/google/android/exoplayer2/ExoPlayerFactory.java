// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Builds players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A new player; it must be built and used on the main thread, where it reports its events. */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.PlaybackPreparer.
package com.google.android.exoplayer2;

/** Prepares playback again when the user asks for it, for example after an error. */
public interface PlaybackPreparer {

    void preparePlayback();
}

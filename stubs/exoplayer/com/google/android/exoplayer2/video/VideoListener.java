// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.video.VideoListener.
package com.google.android.exoplayer2.video;

/** Listener of video output: size changes and the first frame drawn. */
public interface VideoListener {

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}

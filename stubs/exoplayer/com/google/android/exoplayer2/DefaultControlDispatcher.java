// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.DefaultControlDispatcher.
package com.google.android.exoplayer2;

/** Passes every request straight to the player and accepts it. */
public class DefaultControlDispatcher implements ControlDispatcher {

    @Override
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }

    @Override
    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }
}

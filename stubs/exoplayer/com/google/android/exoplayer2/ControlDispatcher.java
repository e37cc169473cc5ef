// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ControlDispatcher: routes control actions to a player.
package com.google.android.exoplayer2;

/** Carries out play/pause and seek requests on a player; false means the request was refused. */
public interface ControlDispatcher {

    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.RenderersFactory.
package com.google.android.exoplayer2;

/** Supplies a player's renderers; this host decodes nothing, so it only names the choice. */
public interface RenderersFactory {
}

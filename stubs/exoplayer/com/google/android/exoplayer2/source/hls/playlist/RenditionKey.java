// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.hls.playlist.RenditionKey.
package com.google.android.exoplayer2.source.hls.playlist;

/** Names one rendition of an HLS master playlist: its type and index. */
public final class RenditionKey {

    public final int type;
    public final int trackIndex;

    public RenditionKey(int type, int trackIndex) {
        this.type = type;
        this.trackIndex = trackIndex;
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser.
package com.google.android.exoplayer2.source.hls.playlist;

/** Parser of HLS playlists (M3U8); nothing is parsed on this host. */
public final class HlsPlaylistParser {
}

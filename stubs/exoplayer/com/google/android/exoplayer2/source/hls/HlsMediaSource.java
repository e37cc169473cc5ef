// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.hls.HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;

/** An HLS stream given by the URI of its playlist. */
public final class HlsMediaSource implements MediaSource {

    private final Uri playlistUri;

    private HlsMediaSource(Uri playlistUri) {
        this.playlistUri = playlistUri;
    }

    @Override
    public List<Uri> getUris() {
        return Collections.singletonList(playlistUri);
    }

    /** Builds HlsMediaSources. */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private FilteringManifestParser<HlsPlaylistParser> playlistParser;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the parser of the playlists. */
        public Factory setPlaylistParser(FilteringManifestParser<HlsPlaylistParser> playlistParser) {
            this.playlistParser = playlistParser;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            // Keeps only the playlist URI; the data source factory and playlist parser go unused,
            // whereas ExoPlayer's source loads and parses playlists through them.
            return new HlsMediaSource(playlistUri);
        }
    }
}

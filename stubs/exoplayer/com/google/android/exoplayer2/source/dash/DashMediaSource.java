// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.dash.DashMediaSource.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;

/** A DASH stream given by the URI of its manifest. */
public final class DashMediaSource implements MediaSource {

    private final Uri manifestUri;

    private DashMediaSource(Uri manifestUri) {
        this.manifestUri = manifestUri;
    }

    @Override
    public List<Uri> getUris() {
        return Collections.singletonList(manifestUri);
    }

    /** Builds DashMediaSources. */
    public static final class Factory {
        private final DefaultDashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;
        private FilteringManifestParser<DashManifestParser> manifestParser;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        /** Sets the parser of the manifest. */
        public Factory setManifestParser(FilteringManifestParser<DashManifestParser> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            // Keeps only the manifest URI; the factories and parser set above go unused, whereas
            // ExoPlayer's source loads and parses the manifest through them.
            return new DashMediaSource(manifestUri);
        }
    }
}

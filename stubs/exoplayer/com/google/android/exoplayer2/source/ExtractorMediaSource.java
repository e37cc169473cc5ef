// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ExtractorMediaSource: progressive media.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;

/** A single progressive stream (MP4, TS, ...) read through a data source. */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public List<Uri> getUris() {
        return Collections.singletonList(uri);
    }

    /** Builds ExtractorMediaSources. */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private DefaultExtractorsFactory extractorsFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the extractors that find the container format. */
        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            // No check here that createMediaSource has not run yet; ExoPlayer's factory throws
            // IllegalStateException when a setter follows createMediaSource.
            this.extractorsFactory = extractorsFactory;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            DefaultExtractorsFactory extractors = extractorsFactory != null ? extractorsFactory : new DefaultExtractorsFactory();
            return new ExtractorMediaSource(uri, dataSourceFactory, extractors);
        }
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

/** Loads DASH media chunks. */
public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    /** Builds chunk sources that read chunks through dataSourceFactory. */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}

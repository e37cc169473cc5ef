// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.DownloaderConstructorHelper.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/** What downloaders need: the cache they write to and the upstream they read from. */
public final class DownloaderConstructorHelper {

    private final Cache cache;
    private final HttpDataSource.Factory upstreamDataSourceFactory;

    public DownloaderConstructorHelper(Cache cache, HttpDataSource.Factory upstreamDataSourceFactory) {
        this.cache = cache;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
    }
}

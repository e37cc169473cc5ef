// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor.
package com.google.android.exoplayer2.upstream.cache;

/** Never drops anything: cached data stays until removed. */
public final class NoOpCacheEvictor implements CacheEvictor {
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.CacheEvictor.
package com.google.android.exoplayer2.upstream.cache;

/** Decides which cached data to drop when the cache needs room. */
public interface CacheEvictor {
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.Cache.
package com.google.android.exoplayer2.upstream.cache;

/** A store of media data on disk. */
public interface Cache {
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.TransferListener.
package com.google.android.exoplayer2.upstream;

/** Listener of the data transfers of sources of type S. */
public interface TransferListener<S> {
}

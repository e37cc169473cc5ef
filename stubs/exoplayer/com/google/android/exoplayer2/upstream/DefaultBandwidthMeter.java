// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

/** Estimates bandwidth from the transfers it listens to; with no transfers here, the estimate stays unset. */
public final class DefaultBandwidthMeter implements TransferListener<Object> {
}

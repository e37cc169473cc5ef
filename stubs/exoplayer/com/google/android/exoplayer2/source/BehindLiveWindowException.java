// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.BehindLiveWindowException.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** The playing position fell behind the live window of a live stream. */
public final class BehindLiveWindowException extends IOException {
}

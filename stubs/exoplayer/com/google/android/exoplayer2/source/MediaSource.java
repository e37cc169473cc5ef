// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.MediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

/** Media a player plays: here, the URIs it reads, one timeline window each. */
public interface MediaSource {

    /** The URIs of this source's windows, in playing order. */
    List<Uri> getUris();
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.dash.manifest.RepresentationKey.
package com.google.android.exoplayer2.source.dash.manifest;

/** Names one representation of a DASH manifest: period, adaptation set and representation index. */
public final class RepresentationKey {

    public final int periodIndex;
    public final int adaptationSetIndex;
    public final int representationIndex;

    public RepresentationKey(int periodIndex, int adaptationSetIndex, int representationIndex) {
        this.periodIndex = periodIndex;
        this.adaptationSetIndex = adaptationSetIndex;
        this.representationIndex = representationIndex;
    }
}

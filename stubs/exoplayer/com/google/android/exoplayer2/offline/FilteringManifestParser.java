// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.FilteringManifestParser.
package com.google.android.exoplayer2.offline;

import java.util.List;

/** A manifest parser together with the stream keys the parsed manifest is cut down to (all when empty). */
public final class FilteringManifestParser<P> {

    private final P parser;
    private final List<?> streamKeys;

    public FilteringManifestParser(P parser, List<?> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ConcatenatingMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Plays several media sources back to back as one timeline. */
public class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources.clone();
    }

    @Override
    public List<Uri> getUris() {
        List<Uri> uris = new ArrayList<>();
        for (MediaSource source : mediaSources) {
            uris.addAll(source.getUris());
        }
        return uris;
    }
}

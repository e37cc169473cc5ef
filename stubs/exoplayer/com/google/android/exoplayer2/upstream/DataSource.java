// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DataSource.
package com.google.android.exoplayer2.upstream;

/** A source of media data; the player of this host reads none. */
public interface DataSource {

    /** Makes data sources; media sources hold one to say where their data comes from. */
    interface Factory {
    }
}

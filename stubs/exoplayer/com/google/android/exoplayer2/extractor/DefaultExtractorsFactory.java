// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.
package com.google.android.exoplayer2.extractor;

/** The container extractors of progressive media, with their flags. */
public final class DefaultExtractorsFactory {

    private int tsFlags;

    /** Sets the flags of the MPEG-TS extractor (DefaultTsPayloadReaderFactory.FLAG_*). */
    public synchronized DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        tsFlags = flags;
        return this;
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory.
package com.google.android.exoplayer2.extractor.ts;

/** Flags of the MPEG-TS payload readers. */
public final class DefaultTsPayloadReaderFactory {

    /** Find access unit boundaries in the stream itself rather than relying on markers. */
    public static final int FLAG_DETECT_ACCESS_UNITS = 1 << 3;

    private DefaultTsPayloadReaderFactory() {
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.mediacodec.MediaCodecUtil.
package com.google.android.exoplayer2.mediacodec;

/** Looks up the device's decoders. */
public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    /** The device's decoder list could not be queried. */
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}

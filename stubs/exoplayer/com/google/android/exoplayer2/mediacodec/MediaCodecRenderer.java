// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.
package com.google.android.exoplayer2.mediacodec;

/** A renderer that decodes through MediaCodec; the app only reads its decoder failures. */
public abstract class MediaCodecRenderer {

    /** No decoder could be set up for a format. */
    public static class DecoderInitializationException extends Exception {
        /** The sample MIME type of the format. */
        public final String mimeType;
        /** Whether a secure decoder was needed. */
        public final boolean secureDecoderRequired;
        /** The name of the decoder that failed, or null when none was found. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                String decoderName, Throwable cause) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlaybackException: a playback failure with its kind.
package com.google.android.exoplayer2;

import java.io.IOException;

/** Thrown when playback fails: in the media source or in a renderer. */
public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    /** One of the TYPE_ constants. */
    public final int type;
    /** The index of the renderer that failed, or C.INDEX_UNSET. */
    public final int rendererIndex;

    /** A failure of the given type; cause is an IOException for TYPE_SOURCE, an Exception for TYPE_RENDERER. */
    public ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    /** The load failure; only valid for TYPE_SOURCE. */
    public IOException getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException();
        }
        return (IOException) getCause();
    }

    /** The renderer failure; only valid for TYPE_RENDERER. */
    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }
}

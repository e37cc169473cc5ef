// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.C: the constants and unit helpers the app uses.
package com.google.android.exoplayer2;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Shared constants: unset markers, content types and track types. */
public final class C {

    /** A time or duration that is not known or not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** An index that is not set. */
    public static final int INDEX_UNSET = -1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;

    /** The type of a piece of media content, as {@link com.google.android.exoplayer2.util.Util#inferContentType} tells it. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_DASH, TYPE_HLS, TYPE_OTHER})
    public @interface ContentType {
    }

    private C() {
    }

    /** Converts microseconds to milliseconds, keeping the unset marker as it is. */
    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
    }
}

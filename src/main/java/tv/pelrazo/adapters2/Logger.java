package tv.pelrazo.adapters2;

import android.util.Log;

/**
 * The app's log lines, written to the platform log under the given tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    /** An information line. */
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}

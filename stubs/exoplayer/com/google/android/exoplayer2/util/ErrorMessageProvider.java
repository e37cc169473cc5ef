// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.util.ErrorMessageProvider.
package com.google.android.exoplayer2.util;

import android.util.Pair;

/** Turns an error into an error code and a message to show. */
public interface ErrorMessageProvider<T extends Throwable> {

    Pair<Integer, String> getErrorMessage(T throwable);
}

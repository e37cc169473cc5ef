// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.ProgressiveDownloadAction.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

/** Download or removal of a progressive stream. */
public final class ProgressiveDownloadAction extends DownloadAction {

    private static final String TYPE = "progressive";

    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, 0) {
    };

    public ProgressiveDownloadAction(Uri uri, boolean isRemoveAction) {
        super(TYPE, uri, isRemoveAction);
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.dash.offline.DashDownloadAction.
package com.google.android.exoplayer2.source.dash.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.source.dash.manifest.RepresentationKey;

import java.util.List;

/** Download or removal of the listed representations of a DASH stream. */
public final class DashDownloadAction extends DownloadAction {

    private static final String TYPE = "dash";

    /**
     * Reads nothing in this stub; ExoPlayer's deserializer rebuilds the action from a saved
     * stream.
     */
    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, 0) {
    };

    private final List<RepresentationKey> keys;

    public DashDownloadAction(Uri uri, boolean isRemoveAction, List<RepresentationKey> keys) {
        super(TYPE, uri, isRemoveAction);
        this.keys = keys;
    }

    @Override
    public List<RepresentationKey> getKeys() {
        return keys;
    }
}

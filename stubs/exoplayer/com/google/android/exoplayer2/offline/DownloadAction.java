// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.DownloadAction.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/** A request to download (or, with isRemoveAction, to remove) the media at a URI. */
public abstract class DownloadAction {

    /** The kind of action, the same for an action and its deserializer. */
    public final String type;
    public final Uri uri;
    public final boolean isRemoveAction;

    protected DownloadAction(String type, Uri uri, boolean isRemoveAction) {
        this.type = type;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
    }

    /** The streams the action covers; empty means the whole media. */
    public List<?> getKeys() {
        return Collections.emptyList();
    }

    /** Reads back the saved actions of one type. */
    public abstract static class Deserializer {

        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }
    }
}

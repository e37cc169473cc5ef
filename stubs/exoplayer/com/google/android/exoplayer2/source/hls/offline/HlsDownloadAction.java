// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction.
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.source.hls.playlist.RenditionKey;

import java.util.List;

/** Download or removal of the listed renditions of an HLS stream. */
public final class HlsDownloadAction extends DownloadAction {

    private static final String TYPE = "hls";

    /**
     * Reads nothing here; ExoPlayer's deserializer rebuilds the action from a saved stream.
     */
    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, 0) {
    };

    private final List<RenditionKey> keys;

    public HlsDownloadAction(Uri uri, boolean isRemoveAction, List<RenditionKey> keys) {
        super(TYPE, uri, isRemoveAction);
        this.keys = keys;
    }

    @Override
    public List<RenditionKey> getKeys() {
        return keys;
    }
}

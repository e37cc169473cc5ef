package exo.download;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the finished downloads by URI, so the players can cut a manifest down to the streams that
 * were downloaded. It learns of them from the download manager it listens to.
 */
public class DownloadTracker implements DownloadManager.Listener {

    private final Context context;
    private final DataSource.Factory dataSourceFactory;
    private final File actionFile;
    private final DownloadAction.Deserializer[] deserializers;
    private final HashMap<Uri, DownloadAction> trackedDownloadStates = new HashMap<>();

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer[] deserializers) {
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        this.actionFile = actionFile;
        this.deserializers = deserializers;
    }

    /**
     * The stream keys of the finished download of uri, or an empty list (play every stream) when
     * nothing of it was downloaded.
     */
    public synchronized List<?> getStreamKeys(Uri uri) {
        DownloadAction action = trackedDownloadStates.get(uri);
        return action == null ? Collections.emptyList() : action.getKeys();
    }

    /** A finished download is tracked, a finished removal drops it. */
    @Override
    public synchronized void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
        DownloadAction action = taskState.action;
        if (taskState.state == DownloadManager.TaskState.STATE_COMPLETED) {
            if (action.isRemoveAction) {
                trackedDownloadStates.remove(action.uri);
            } else {
                trackedDownloadStates.put(action.uri, action);
            }
        }
    }
}

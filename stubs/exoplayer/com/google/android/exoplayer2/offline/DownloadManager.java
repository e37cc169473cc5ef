// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.DownloadManager.
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs download actions and tells its listeners how each task goes. The app starts no downloads,
 * so no task ever runs here.
 */
public final class DownloadManager {

    private final DownloaderConstructorHelper downloaderConstructorHelper;
    private final int maxSimultaneousDownloads;
    private final int minRetryCount;
    private final File actionFile;
    private final DownloadAction.Deserializer[] deserializers;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public DownloadManager(DownloaderConstructorHelper downloaderConstructorHelper,
            int maxSimultaneousDownloads, int minRetryCount, File actionFile,
            DownloadAction.Deserializer... deserializers) {
        this.downloaderConstructorHelper = downloaderConstructorHelper;
        this.maxSimultaneousDownloads = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
        this.actionFile = actionFile;
        this.deserializers = deserializers;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Listener of the download tasks. */
    public interface Listener {

        /** A task changed its state. */
        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);
    }

    /** The state of one task, with the action it carries out. */
    public static final class TaskState {

        /** The task finished its action. */
        public static final int STATE_COMPLETED = 2;

        public final DownloadAction action;
        public final int state;

        TaskState(DownloadAction action, int state) {
            this.action = action;
            this.state = state;
        }
    }
}

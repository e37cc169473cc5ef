// Stand-in for PRDownloader's com.downloader.PRDownloader: only the start-up the app makes; it keeps the configuration.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private static Context context;
    private static PRDownloaderConfig config;

    private PRDownloader() {
    }

    /** Keeps the application context and the configuration the downloads would use. */
    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.context = context.getApplicationContext();
        PRDownloader.config = config;
    }
}

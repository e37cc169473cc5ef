package com.melviria.loader;

import android.content.Context;

import java.io.File;

/**
 * Loads the app's native libraries; an Extractor copies a library out of the APK first.
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    /** Copies a native library for one of the supported ABIs from the APK into a file. */
    public interface Extractor {
        void extractLibrary(Context context, String[] supportedABIs, String library, File workingDir, Logger logger);
    }
}

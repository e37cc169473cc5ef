// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlayerLibraryInfo.
package com.google.android.exoplayer2;

import java.util.LinkedHashSet;

/** The names of the modules that registered themselves. */
public final class ExoPlayerLibraryInfo {

    private static final LinkedHashSet<String> registeredModules = new LinkedHashSet<>();

    private ExoPlayerLibraryInfo() {
    }

    /** Adds a module name, once. */
    public static synchronized void registerModule(String name) {
        registeredModules.add(name);
    }
}

// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics: makes trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** The one instance of the process. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for one property id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}

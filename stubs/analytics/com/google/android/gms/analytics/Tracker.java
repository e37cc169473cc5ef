// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: keeps its settings and sends no hit anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    /** Values set on the tracker; a real tracker adds them to every hit. */
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("&ate", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** Would send the hit with the tracker's values; there is no analytics service here, so nothing goes out. */
    public void send(Map<String, String> params) {
    }
}

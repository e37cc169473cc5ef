package tv.pelrazo.utils.updater.model;

/** Where the updater looks for a newer version. */
public enum UpdateSource {
    /** The app store, which installs updates itself. */
    STORE,
    /** The update host: a JSON answer {"versionCode": n, "versionName": "...", "url": "..."}
     * names the latest version and where to get it. */
    SERVER
}

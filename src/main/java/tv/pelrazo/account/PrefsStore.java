package tv.pelrazo.account;

import tv.pelrazo.PolboxApp;

/**
 * Reads and writes single values of the app's shared preferences, by key or by the string
 * resource that holds the key.
 */
public final class PrefsStore {

    private PrefsStore() {
    }

    public static void saveString(String key, String value) {
        PolboxApp.getSharedPrefs().edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        PolboxApp.getSharedPrefs().edit().putBoolean(key, value).apply();
    }

    /** False when the key was never written. */
    public static boolean loadBoolean(String key) {
        return PolboxApp.getSharedPrefs().getBoolean(key, false);
    }

    /** False when the key was never written. */
    public static boolean loadBooleanRes(int keyRes) {
        return loadBoolean(PolboxApp.getInstance().getString(keyRes));
    }

    public static void saveBooleanRes(int keyRes, boolean value) {
        saveBoolean(PolboxApp.getInstance().getString(keyRes), value);
    }

    /** Stores the playback position (ms) under the key of the given resource. */
    public static void saveLastPosition(int keyRes, long positionMs) {
        PolboxApp.getSharedPrefs().edit().putLong(PolboxApp.getInstance().getString(keyRes), positionMs).apply();
    }

    /**
     * The parental-control mode: below 2 the code is asked once per login, from 2 on every time.
     * PolboxApp writes 1 when none is stored.
     */
    public static int getParentMode(int keyRes) {
        return PolboxApp.getSharedPrefs().getInt(PolboxApp.getInstance().getString(keyRes), 1);
    }
}

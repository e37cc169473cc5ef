package tv.pelrazo.adapters2;

import android.os.Build;

/**
 * Switches of this build of the app. They are fields rather than constants so that a launcher
 * (for example the TV form of the start command) can set forceTvUi before the app starts.
 */
public final class AppFlags {
    /** The phone player hides the system bars while fullscreen. */
    public static boolean immersiveMode = true;
    /** Fullscreen also hides the navigation bar. */
    public static boolean hideNavigation = true;
    /** Built for TV devices; PolboxApp then starts in the TV UI. */
    public static boolean tvDevice = false;
    /** Built for phones and tablets. */
    public static boolean mobileDevice = true;
    /** Always use the TV UI. */
    public static boolean forceTvUi = false;
    /** The platform has runtime permissions (Android 6 and later). */
    public static boolean isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** Updates are looked up in the app store rather than on the update server. */
    public static boolean useStoreUpdates = true;
    /** Skip the Google Play services check before the TV subscription screen. */
    public static boolean googleDisabled = false;
    /** No shared-element transitions between the TV login steps. */
    public static boolean transitionsDisabled = false;
    /** The TV home shows only the settings card in its last row. */
    public static boolean hideExtraItems = false;

    private AppFlags() {
    }
}

package tv.pelrazo.adapters2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Describes the device and the app to the servers.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * "name/version (Linux;Android release; model)", the User-agent of the main-API calls. The
     * version is "?" when the package cannot be read.
     */
    public static String buildUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}

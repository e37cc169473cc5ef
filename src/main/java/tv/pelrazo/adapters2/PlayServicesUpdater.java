package tv.pelrazo.adapters2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import tv.polbox.mobile.R;
import tv.pelrazo.utils.updater.UpdaterConfig;
import tv.pelrazo.utils.updater.model.DisplayMode;
import tv.pelrazo.utils.updater.model.UpdateSource;

/**
 * Helpers for checking Google Play Services availability and for starting app update checks.
 */

public final class PlayServicesUpdater {

    /**
     * All UpdateChecker methods are static, so this instance is not needed to call them.
     */
    public static final UpdateChecker instance = new UpdateChecker();

    /**
     * Checks whether Google Play Services are available.
     *
     * @param context Any application context
     * @return true if Google Play Services are available, false otherwise
     */
    public static final boolean isPlayServicesAvailable(Context context) {
        // Any status other than SUCCESS, including one the user could resolve by updating, counts
        // as unavailable.
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Starts an update check.
     *
     * @param activity  Activity to check from
     * @param mandatory Whether the update is mandatory
     */
    public static final void checkForUpdates(Activity activity, boolean mandatory) {
        UpdateChecker.checkForUpdates(activity, mandatory);
    }

    public static final class UpdateChecker {
        private UpdateChecker() {}

        /**
         * Starts an update check, either from the store or from the updater host.
         *
         * @param activity  Activity to check from
         * @param mandatory Whether the update is mandatory
         */
        public static void checkForUpdates(Activity activity, boolean mandatory) {
            // Mandatory updates use a show interval of 1 instead of 5.
            final UpdaterConfig config = new UpdaterConfig(activity)
                    .setMandatory(mandatory)
                    .setDisplayMode(DisplayMode.DEFAULT)
                    .setShowInterval(mandatory ? 1 : 5);
            // Store builds check the app store; other builds query the host given in the
            // updater_host string resource.
            if (AppFlags.useStoreUpdates) {
                config.setUpdateSource(UpdateSource.STORE).start();
            } else {
                config.setUpdateSource(UpdateSource.SERVER).setHost(activity.getString(R.string.updater_host)).start();
            }
        }
    }

}

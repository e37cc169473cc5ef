/*
 * Checks and requests the system write-settings permission. showPermissionDialog builds an alert
 * for the requested operation, and its positive button sends the user to the app's write-settings
 * screen through OpenSettingsListener. The static dialog field keeps at most one such dialog on
 * screen at a time.
 */
package tv.pelrazo.adapters2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import tv.polbox.mobile.R;

public final class PermissionHelper {

    /**
     * Last dialog shown; it is shared by all callers and blocks a new dialog while it is still
     * visible.
     */
    private static Dialog dialog;

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasWriteSettingsPermission(Context context) {
        // Returns true without asking the system when AppFlags.isMarshmallow is false; otherwise
        // Settings.System.canWrite decides.
        return !AppFlags.isMarshmallow || Settings.System.canWrite(context);
    }

    public static void showPermissionDialog(Activity activity, int operation) {
        // Nothing is shown for a finishing activity or while an earlier dialog is still showing.
        if (!activity.isFinishing() && (dialog == null || !dialog.isShowing())) {
            dialog = createPermissionDialog(activity, operation);
        }
    }

    private static Dialog createPermissionDialog(
            Activity activity, int operation) {
        // Only operation 43 selects texts; any other value leaves both resource ids at 0.
        int titleId = 0;
        int messageId = 0;
        switch (operation) {
            // brightness settings request
            case 43:
                titleId = R.string.allow_settings_access_brightness_title;
                messageId = R.string.allow_settings_access_brightness_description;
                break;
        }

        String action = "android.settings.action.MANAGE_WRITE_SETTINGS";

        // show() builds and displays the dialog and returns it, so the stored field refers to the
        // visible dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(titleId))
                .setMessage(activity.getString(messageId))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(activity.getString(R.string.permission_ask_again),
                        new OpenSettingsListener(activity, action))
                .show();
    }

}

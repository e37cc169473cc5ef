package tv.pelrazo.utils.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.utils.updater.model.DisplayMode;
import tv.pelrazo.utils.updater.model.UpdateSource;
import tv.polbox.mobile.R;

/**
 * An update check: every showInterval-th start it asks the update host for the latest version
 * and, when that is newer than this one, offers it in a dialog (a mandatory update cannot be put
 * off). The app store needs no check from the app: it updates the app itself.
 */
public final class UpdaterConfig {
    private static final String PREF_STARTS = "updater_starts";

    private final Context context;
    private boolean mandatory;
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private int showInterval = 1;
    private UpdateSource updateSource = UpdateSource.STORE;
    private String host;

    public UpdaterConfig(Context context) {
        this.context = context;
    }

    public UpdaterConfig setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        return this;
    }

    public UpdaterConfig setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    /** Checks on every n-th start only. */
    public UpdaterConfig setShowInterval(int showInterval) {
        this.showInterval = Math.max(1, showInterval);
        return this;
    }

    public UpdaterConfig setUpdateSource(UpdateSource updateSource) {
        this.updateSource = updateSource;
        return this;
    }

    /** The address of the update host's answer. */
    public UpdaterConfig setHost(String host) {
        this.host = host;
        return this;
    }

    /** Counts this start and, when it is a checking one, asks the update host. */
    public void start() {
        SharedPreferences prefs = PolboxApp.getSharedPrefs();
        int starts = prefs.getInt(PREF_STARTS, 0) + 1;
        prefs.edit().putInt(PREF_STARTS, starts).apply();
        if (updateSource != UpdateSource.SERVER || host == null || starts % showInterval != 0) {
            return;
        }
        PolboxApp.getInstance().addRequest(new JsonObjectRequest(Request.Method.GET, host, null,
                response -> {
                    if (response.optInt("versionCode") > installedVersionCode()) {
                        offer(response.optString("versionName"), response.optString("url"));
                    }
                },
                // No answer means no update is known; the next checking start asks again.
                error -> { }));
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** A dialog titled with the app name that names the new version and opens its address. */
    private void offer(String versionName, String url) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(versionName)
                .setCancelable(!mandatory)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        if (!mandatory) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}

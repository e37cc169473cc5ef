/*
 * Dialog button listener that opens the system settings screen for the given action, scoped to
 * this app's package. It then records in default shared preferences that the user was sent there.
 */
package tv.pelrazo.adapters2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

final class OpenSettingsListener implements DialogInterface.OnClickListener {

	private Activity activity;
	private String action;

	OpenSettingsListener(Activity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		Intent oIntent = new Intent(action);
		// The "package:" URI points the settings screen at this application.
		oIntent.setData(Uri.parse("package:" + activity.getPackageName()));
		// Failing to launch the screen is ignored, so the click still reaches the preference write
		// below.
		try {
			activity.startActivity(oIntent);
		} catch (Exception e) {
			// settings screen could not be opened, ignore
		}
		SharedPreferences.Editor editor = sharedPref.edit();
		// Stored whether or not the settings screen actually opened.
		editor.putBoolean("user_declined_settings_access", true);
		editor.apply();
	}

}

/*
 * Shows the TV settings layout and records a settings-screen view on each creation.
 */
package tv.pelrazo.tv.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.AppUtils;

public class PreferencesTvActivity extends Activity {

    static {
        // Runs once when the class loads, which is before any instance inflates its layout, so
        // compat views can use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_tv);
        AppUtils.trackScreen(AppUtils.Screen.SETTINGS);
    }
}

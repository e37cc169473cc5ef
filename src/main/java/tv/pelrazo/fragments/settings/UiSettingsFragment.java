/*
 * Interface settings screen that inflates its XML. On each start, after the base class sets the
 * title, it binds the player preferences.
 */
package tv.pelrazo.fragments.settings;

import android.os.Bundle;

import tv.polbox.mobile.R;
import tv.pelrazo.account.SettingsPreferences;

public final class UiSettingsFragment extends SettingsBaseFragment {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferencesResId());
    }

    @Override
    protected final int getPreferencesResId() {
        return R.xml.preferences_ui;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.ui_settings_title;
    }

    @Override
    public final void onStart() {
        super.onStart();
        SettingsPreferences.bindPlayerPrefs(this);
    }
}

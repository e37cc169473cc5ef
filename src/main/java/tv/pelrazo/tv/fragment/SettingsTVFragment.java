/*
 * Leanback settings screen built from R.xml.preferences_general_tv. The first screen shows the
 * whole file, and opening a nested screen starts a new PreferencesFragment rooted at that screen's
 * key. PreferencesFragment reads the root key back from its arguments and, for four known keys,
 * binds the matching settings through SettingsPreferences. The account is reloaded on every
 * resume, and a click on the logout preference logs out before the default click handling runs.
 */
package tv.pelrazo.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import tv.polbox.mobile.R;
import tv.pelrazo.account.SettingsPreferences;

public class SettingsTVFragment extends LeanbackSettingsFragment {
    @Override
    public void onPreferenceStartInitialScreen() {
        this.startPreferenceFragment(SettingsTVFragment.createPreferenceFragment(R.xml.preferences_general_tv, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only at creation.
        SettingsPreferences.reloadAccount(this, false);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment preferenceFragment, Preference preference) {
        // Returning false leaves fragment-based preferences to the default handling.
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment preferenceFragment, PreferenceScreen preferenceScreen) {
        // Returning true tells the host this screen was opened here.
        this.startPreferenceFragment(SettingsTVFragment.createPreferenceFragment(R.xml.preferences_general_tv, preferenceScreen.getKey()));
        return true;
    }

    private static PreferenceFragment createPreferenceFragment(int preferenceResource, String rootKey) {
        PreferenceFragment preferenceFragment = new PreferencesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", R.xml.preferences_general_tv);
        // A null root key marks the initial screen.
        bundle.putString("root", rootKey);
        preferenceFragment.setArguments(bundle);
        return preferenceFragment;
    }

    public static final class PreferencesFragment extends LeanbackPreferenceFragment{

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            rootKey = this.getArguments().getString("root", null);
            int preferenceResource = this.getArguments().getInt("preferenceResource");
            // With no root the whole file is loaded; with a root, setPreferencesFromResource shows
            // only the screen with that key.
            if (rootKey == null) {
                this.addPreferencesFromResource(preferenceResource);
            } else {
                this.setPreferencesFromResource(preferenceResource, rootKey);
            }
            // Keys other than these four get no extra binding.
            if (!TextUtils.isEmpty(rootKey)) {
                if (rootKey.equals(this.getString(R.string.subscription_info_key))) {
                    SettingsPreferences.bindAccountInfo(this);
                } else if (rootKey.equals(this.getString(R.string.ui_settings_key))) {
                    SettingsPreferences.bindPlayerPrefs(this);
                } else if (rootKey.equals(this.getString(R.string.parent_settings_key))) {
                    SettingsPreferences.bindParentControl(this);
                } else if (rootKey.equals(this.getString(R.string.stream_settings_key))) {
                    SettingsPreferences.bindPlaybackPrefs(this, true);
                }
                }
        }
        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            if (preference.getKey().equals(this.getString(R.string.logout_key))) {
                SettingsPreferences.logout(this);
            }
            // The base click handling still runs after a logout.
            return super.onPreferenceTreeClick(preference);
        }
    }


}

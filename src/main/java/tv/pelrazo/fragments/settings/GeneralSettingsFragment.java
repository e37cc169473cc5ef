/*
 * Top-level settings screen that reloads account data on each resume and routes taps on its
 * entries to sub-screens or to logout.
 */
package tv.pelrazo.fragments.settings;

import android.text.TextUtils;

import androidx.preference.Preference;

import tv.polbox.mobile.R;
import tv.pelrazo.account.SettingsPreferences;

public final class GeneralSettingsFragment extends SettingsBaseFragment {

    @Override
    public final void onResume() {
        super.onResume();
        // Passes false, while StreamSettingsFragment passes true on start.
        SettingsPreferences.reloadAccount(this, false);
    }

    @Override
    protected final int getPreferencesResId() {
        return R.xml.preferences_general;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.settings_tab;
    }

    @Override
    public final boolean onPreferenceTreeClick(final Preference preference) {
        final String key = preference.getKey();
        // A preference without a key goes straight to default handling.
        if (TextUtils.isEmpty(key)) {
            return super.onPreferenceTreeClick(preference);
        }

        // Keys are compared with string resources; each match opens its sub-screen through
        // openFragment, which puts it on the back stack.
        if (key.equals(getString(R.string.subscription_info_key))) {
            openFragment(new SubscriptionSettingsFragment());

        } else if (key.equals(getString(R.string.ui_settings_key))) {
            openFragment(new UiSettingsFragment());

        } else if (key.equals(getString(R.string.parent_settings_key))) {
            openFragment(new ParentSettingsFragment());

        } else if (key.equals(getString(R.string.stream_settings_key))) {
            openFragment(new StreamSettingsFragment());

        } else if (getString(R.string.logout_key).equals(preference.getKey())) {
            SettingsPreferences.logout(this);
        }
        // Default handling still runs after any of these actions, logout included, and its result
        // is returned.
        return super.onPreferenceTreeClick(preference);
    }
}

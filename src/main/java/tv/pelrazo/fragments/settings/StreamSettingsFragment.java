/*
 * Streaming settings screen that inflates its XML. On every start, after the base class sets the
 * title, it reloads the account with the flag set to true.
 */
package tv.pelrazo.fragments.settings;

import android.os.Bundle;

import tv.polbox.mobile.R;
import tv.pelrazo.account.SettingsPreferences;

public final class StreamSettingsFragment extends SettingsBaseFragment {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferencesResId());
    }

    @Override
    protected final int getPreferencesResId() {
        return R.xml.preferences_stream;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.stream_settings_title;
    }

    @Override
    public final void onStart() {
        super.onStart();
        SettingsPreferences.reloadAccount(this, true);
    }
}

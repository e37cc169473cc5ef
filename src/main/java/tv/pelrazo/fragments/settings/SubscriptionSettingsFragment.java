/*
 * Subscription information screen whose account info is bound once, in onCreate, rather than on
 * each start as the other settings screens bind theirs.
 */
package tv.pelrazo.fragments.settings;

import android.os.Bundle;

import tv.polbox.mobile.R;
import tv.pelrazo.account.SettingsPreferences;

public final class SubscriptionSettingsFragment extends SettingsBaseFragment {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferencesResId());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which in the preference library calls onCreatePreferences, so
        // the preferences exist when they are bound.
        SettingsPreferences.bindAccountInfo(this);
    }

    @Override
    protected final int getPreferencesResId() {
        return R.xml.preferences_subscription;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.subscription_info_title;
    }
}

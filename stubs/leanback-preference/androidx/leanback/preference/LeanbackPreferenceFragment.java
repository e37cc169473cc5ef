// Stand-in for leanback-preference's androidx.leanback.preference.LeanbackPreferenceFragment: a preference list inside a LeanbackSettingsFragment.
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {

    /**
     * Screen and fragment preferences are handed to the hosting LeanbackSettingsFragment, which
     * opens them in its own panel.
     */
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}

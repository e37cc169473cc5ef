/*
 * Base for the settings screens. Subclasses name their XML resource and title; onCreatePreferences
 * inflates the XML, and onStart puts the title on the hosting PreferencesActivity's action bar.
 * openFragment swaps a sub-screen into R.id.content.
 */
package tv.pelrazo.fragments.settings;

import android.app.Fragment;
import android.os.Bundle;

import androidx.preference.PreferenceFragment;

import tv.polbox.mobile.R;
import tv.pelrazo.activity.PreferencesActivity;

public abstract class SettingsBaseFragment extends PreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferencesResId());
    }

    protected abstract int getPreferencesResId();

    @Override
    public void onStart() {
        super.onStart();

        // The cast requires the host to be a PreferencesActivity.
        PreferencesActivity activity = (PreferencesActivity) getActivity();
        if (activity != null) {
            // A title id of 0 leaves the current title unchanged.
            if (activity.getSupportActionBar() != null && getTitleResId() != 0) {
                activity.getSupportActionBar().setTitle(getString(getTitleResId()));
            }
        }
    }

    protected abstract int getTitleResId();

    /**
     * Each opened screen replaces the content with a fade and goes on the back stack under "main",
     * so Back returns to the previous screen.
     */
    protected final void openFragment(final Fragment fragment) {
        getActivity().getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.content, fragment)
                .addToBackStack("main")
                .commit();
    }
}

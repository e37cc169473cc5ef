// Stand-in for leanback-preference's androidx.leanback.preference.LeanbackSettingsFragment: hosts one preference screen at a time, views built in code.
package androidx.leanback.preference;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback, PreferenceFragment.OnPreferenceStartScreenCallback {
    private static final String PREFERENCE_FRAGMENT_TAG = "androidx.leanback.preference.LeanbackSettingsFragment.PREFERENCE_FRAGMENT";
    /** Id of the panel the preference fragments go into; fixed so a restored fragment finds it again. */
    private static final int CONTAINER_ID = android.R.id.widget_frame;

    /**
     * A root whose Back key (on release) first returns to the previous preference screen, and only
     * reaches the activity when there is none.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && getChildFragmentManager().popBackStackImmediate()) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        FrameLayout panel = new FrameLayout(inflater.getContext());
        panel.setId(CONTAINER_ID);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The first screen is opened once; after a restore the fragment manager brings it back. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Called to show the root preference screen, normally through startPreferenceFragment. */
    public abstract void onPreferenceStartInitialScreen();

    /** Shows the fragment in the panel; a screen already shown goes on the back stack. */
    public void startPreferenceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (getChildFragmentManager().findFragmentByTag(PREFERENCE_FRAGMENT_TAG) != null) {
            transaction.addToBackStack(null).replace(CONTAINER_ID, fragment, PREFERENCE_FRAGMENT_TAG);
        } else {
            transaction.add(CONTAINER_ID, fragment, PREFERENCE_FRAGMENT_TAG);
        }
        transaction.commit();
    }
}

/*
 * Guided-step screen shown while work is in progress. It has a header with the app name and a wait
 * message, a single info-only "loading" action drawn by LoadingActionsStylist, and a theme without
 * a selector. Callers close it with finishWizard once the work is done.
 */
package tv.pelrazo.tv.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import tv.polbox.mobile.R;

import java.util.List;

public class LoadingWizardFragment extends PlainGuidedStepFragment {
    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new LoadingActionsStylist(this);
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(getString(R.string.app_name),
                getString(R.string.wizard_example_just_a_second), "", null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // infoOnly keeps the lone action from being clicked, so the screen only shows status.
        actions.add(new GuidedAction.Builder(getActivity()).id(1).title(R.string.loading).infoOnly(true).build());
    }

    // 1 pops this fragment itself off the back stack as well
    public final void finishWizard() {
        popBackStackToGuidedStepSupportFragment(LoadingWizardFragment.class, 1);
    }

    @Override
    public int onProvideTheme() {
        return R.style.AppTheme_Account_TV_NoSelector;
    }
}

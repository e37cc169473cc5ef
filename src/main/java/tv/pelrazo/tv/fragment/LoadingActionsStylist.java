/*
 * Action stylist used by LoadingWizardFragment that inflates every guided action from the
 * wizard_progress_action_item layout instead of the default layout.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.GuidedActionsStylist;

import tv.polbox.mobile.R;

final class LoadingActionsStylist extends GuidedActionsStylist {
    private LoadingWizardFragment wizard;

    LoadingActionsStylist(LoadingWizardFragment wizard) {
        this.wizard = wizard;
    }

    @Override
    public final int onProvideItemLayoutId() {
        return R.layout.wizard_progress_action_item;
    }
}

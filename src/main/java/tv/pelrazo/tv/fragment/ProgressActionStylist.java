/*
 * Replaces leanback's action row layout with wizard_progress_action_item; LoadingStepFragment uses
 * it for its loading row.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.GuidedActionsStylist;

import tv.polbox.mobile.R;

public final class ProgressActionStylist extends GuidedActionsStylist {
    ProgressActionStylist() {
    }

    @Override
    public int onProvideItemLayoutId() {
        return R.layout.wizard_progress_action_item;
    }

}

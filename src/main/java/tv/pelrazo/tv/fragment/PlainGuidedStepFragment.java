/*
 * Base class for guided-step screens that applies the AppTheme_Account_TV style to each subclass.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.app.GuidedStepSupportFragment;

import tv.polbox.mobile.R;

public abstract class PlainGuidedStepFragment extends GuidedStepSupportFragment {
    @Override
    public int onProvideTheme() {
        return R.style.AppTheme_Account_TV;
    }
}

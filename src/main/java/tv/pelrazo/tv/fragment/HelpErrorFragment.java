/*
 * Platform-fragment error page showing the help text, an info icon and an OK button.
 * SubscriptionStepFragment adds it over the content view, and DismissClickListener removes it when
 * OK is pressed.
 */
package tv.pelrazo.tv.fragment;

import android.os.Bundle;

import androidx.leanback.app.ErrorFragment;

import tv.polbox.mobile.R;

public final class HelpErrorFragment extends ErrorFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getString(R.string.help_message));
        setImageDrawable(getResources().getDrawable(R.drawable.ic_info_outline_black_24dp));
        setDefaultBackground(true);
        setButtonText(getResources().getString(android.R.string.ok));
        setButtonClickListener(new DismissClickListener(this));
    }
}

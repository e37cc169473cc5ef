package tv.pelrazo.tv.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.ErrorFragment;

import tv.polbox.mobile.R;

/**
 * Help screen with one OK button that removes this fragment.
 */
public final class HelpErrorFragment extends ErrorFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getString(R.string.help_message));
        Resources resources = getResources();
        setImageDrawable(resources.getDrawable(R.drawable.ic_info_outline_black_24dp));
        setDefaultBackground(true);
        String string = getResources().getString(android.R.string.ok);
        setButtonText(string);
        // DismissClickListener removes this fragment through the platform FragmentManager that
        // SubscriptionStepFragment added it with.
        setButtonClickListener((View.OnClickListener) new DismissClickListener(this));
    }
}

package tv.pelrazo.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.leanback.app.ErrorSupportFragment;

import tv.polbox.mobile.R;

/**
 * Error screen whose OK button acts as a back press.
 */
public final class AppNotFoundFragment extends ErrorSupportFragment {
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle((CharSequence) getResources().getString(R.string.app_name));
        setDefaultBackground(true);
        Context requireActivity = (Context) requireActivity();
        setImageDrawable(AppCompatResources.getDrawable(requireActivity, tv.polbox.mobile.R.drawable.lb_ic_sad_cloud));
        setMessage((CharSequence) getString(tv.polbox.mobile.R.string.app_not_found));
        setButtonText(getString(tv.polbox.mobile.R.string.ok));
        setButtonClickListener((View.OnClickListener) new BackPressClickListener(this));
    }
}

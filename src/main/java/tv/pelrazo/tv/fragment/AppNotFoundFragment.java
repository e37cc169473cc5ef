/*
 * Shows a full-screen error page with the app name as title, a sad cloud image, a not-found
 * message and an OK button. Through BackPressClickListener, the button performs a back press on
 * the hosting activity.
 */
package tv.pelrazo.tv.fragment;

import android.os.Bundle;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.leanback.app.ErrorSupportFragment;

import tv.polbox.mobile.R;

public final class AppNotFoundFragment extends ErrorSupportFragment {
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.app_name));
        setDefaultBackground(true);
        // requireActivity throws if the fragment is not attached.
        setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.lb_ic_sad_cloud));
        setMessage(getString(R.string.app_not_found));
        setButtonText(getString(R.string.ok));
        setButtonClickListener(new BackPressClickListener(this));
    }
}

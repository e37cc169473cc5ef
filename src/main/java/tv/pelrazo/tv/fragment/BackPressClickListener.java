/*
 * Turns a button click on AppNotFoundFragment into a back press on its hosting activity.
 */
package tv.pelrazo.tv.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

final class BackPressClickListener implements View.OnClickListener {
    private AppNotFoundFragment fragment;

    BackPressClickListener(AppNotFoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and in that case the click is
        // ignored.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}

/*
 * Fragment whose whole view is an indeterminate ProgressBar tinted with the dark_orange colour.
 * Inside a FrameLayout, the bar is fixed to a centred square of 70 units, converted to pixels by
 * ChannelUtils.toPixels.
 */
package tv.pelrazo.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.ChannelUtils;

public final class ProgressFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBar result = new ProgressBar(container.getContext());
        // The tint is applied only when the bar has an indeterminate drawable; otherwise it keeps
        // its default look.
        if (result.getIndeterminateDrawable() != null) {
            result.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.dark_orange), PorterDuff.Mode.SRC_IN);
        }
        // Other container types keep the bar's default layout parameters, since
        // FrameLayout.LayoutParams with a gravity fits only a FrameLayout parent.
        if (container instanceof FrameLayout) {
            int size = ChannelUtils.toPixels(70, getActivity());
            result.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
        return result;
    }
}

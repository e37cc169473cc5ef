/*
 * Lets fragments drive the spinner and tab layout of the hosting MainActivity, so the fragment
 * must be attached to one. Showing the spinner hides the action bar title, and hiding it shows the
 * title again. Setting an adapter also sets the selection listener and a fixed drop-down width.
 */
package tv.pelrazo.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.tabs.TabLayout;

import tv.polbox.mobile.R;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.entities.Channel;

public abstract class SpinnerTabFragment extends BaseFragment {

    protected final TabLayout getTabLayout() {
        return ((MainActivity) getActivity()).getTabLayout();
    }

    protected final void setSpinnerVisible(boolean visible) {
        getSpinner().setVisibility(visible ? View.VISIBLE : View.GONE);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(!visible);
    }

    public final void setSpinnerAdapter(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        AppCompatSpinner spinner = getSpinner();
        spinner.setOnItemSelectedListener(listener);
        spinner.setAdapter(adapter);
        // The drop-down width is the spinner_width dimension converted to whole pixels.
        spinner.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.spinner_width));
    }

    protected final AppCompatSpinner getSpinner() {
        return ((MainActivity) getActivity()).findViewById(R.id.spinner);
    }

    @Override
    public void showDialogProtected(Channel channel) {

    }
}

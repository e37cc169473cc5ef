/*
 * Serves as a base fragment that acts as a ChannelHost. It returns itself as the support fragment
 * and ignores new-channel and protected-channel callbacks unless a subclass overrides them. It
 * also offers a helper that closes the soft keyboard for a given text field.
 */
package tv.pelrazo.fragments;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import tv.pelrazo.interfaces.ChannelHost;
import tv.pelrazo.entities.Channel;

/**
 * Base fragment acting as a channel host, with a helper to hide the soft keyboard.
 */

public abstract class BaseFragment extends Fragment implements ChannelHost {

    /**
     * Fetches the input method service through getActivity(), so the fragment must be attached. A
     * null text field is skipped.
     */
    protected final void hideKeyboard(final EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public void onNewChannelInstance(Channel channel) {}

    @Override
    public void showDialogProtected(Channel channel) {}
}

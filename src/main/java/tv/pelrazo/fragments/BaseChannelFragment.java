package tv.pelrazo.fragments;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.TVItem;

/**
 * Base of the phone channel list and EPG screens: the channel data they pass on to the player, the
 * handler of their periodic reloads, and the protect-code dialog for protected channels.
 */
public abstract class BaseChannelFragment extends BaseFragment {

    /**
     * The channel groups shown by the list screen.
     */
    TVItem tvItem;
    /**
     * The channel groups handed to the EPG screen in its arguments.
     */
    TVItem currentItem;
    /**
     * When the channel list was last requested.
     */
    long lastLoadTime;
    /**
     * When the EPG rows were last ticked.
     */
    long lastTickTime;
    Handler handler = new Handler();

    /**
     * Asks for the protect code of a protected channel. OK sends the code with the stream request;
     * an empty code sends nothing.
     */
    @Override
    public void showDialogProtected(Channel channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogDarkStyle));
        View view = View.inflate(getActivity(), R.layout.change_settings_protected_dialog, null);
        builder.setView(view);
        builder.setTitle(getString(R.string.parent_code));
        EditText password = view.findViewById(R.id.ch_password);
        builder.setPositiveButton(getString(R.string.ok), new PasswordDialogClickListener(this, password, channel));
        builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this));
        builder.create().show();
    }
}

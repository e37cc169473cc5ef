package tv.pelrazo.interfaces;

import androidx.fragment.app.Fragment;

import tv.pelrazo.entities.Channel;

/**
 * A screen that starts channels: it asks for the parental code of a protected channel, hears of
 * each channel it is to play, and names the fragment that hosts dialogs and requests.
 */
public interface ChannelHost {
    /** Shows the parental-code dialog for a protected channel. */
    void showDialogProtected(Channel channel);

    /** The fragment that owns dialogs and requests started for this host. */
    Fragment getSupportFragment();

    /** Called with the channel object that is about to play. */
    void onNewChannelInstance(Channel channel);
}

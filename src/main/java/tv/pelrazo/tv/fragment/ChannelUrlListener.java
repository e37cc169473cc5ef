/*
 * Success callback for the protect-code request sent by PasswordDialogListener. It may clear the
 * askParentCode preference, then starts playback of the dialog's channel on its ChannelsFragment.
 */
package tv.pelrazo.tv.fragment;


import tv.polbox.mobile.R;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

public final class ChannelUrlListener extends KartinaTvRequest.ResponseCallback {
    private PasswordDialogListener owner;

    ChannelUrlListener(PasswordDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaTvRequest) {
        ChannelUrl channelUrl = (ChannelUrl) response;
        // The flag is cleared only when the parent-mode setting is below 2 and the response
        // carries no error. For example, mode 1 with no error clears it, while mode 2 keeps it.
        // Playback is started in either case.
        if (PrefsStore.getParentMode(R.string.parent_mode_key) < 2 && channelUrl.getError() == null) {
            PrefsStore.saveBoolean("askParentCode", false);
        }
        ChannelsFragment channelsFragment = this.owner.owner;
        PlaybackLauncher.startChannel(channelsFragment, channelUrl, this.owner.channel, channelsFragment.getTvItem(), kartinaTvRequest);
    }
}

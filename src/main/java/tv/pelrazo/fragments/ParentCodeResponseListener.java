/*
 * Handles the stream URL answer to a request sent with a typed protect code, then starts playback
 * of the dialog's channel.
 */
package tv.pelrazo.fragments;

import tv.polbox.mobile.R;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

final class ParentCodeResponseListener extends KartinaTvRequest.ResponseCallback<ChannelUrl> {

    private PasswordDialogClickListener listener;

    ParentCodeResponseListener(PasswordDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(ChannelUrl response, KartinaTvRequest request) {
        int parentMode = PrefsStore.getParentMode(R.string.parent_mode_key);
        // Stops asking for the code only when the parent mode setting is below 2 and the answer
        // carries no error. Playback starts either way.
        boolean stopAsking = parentMode < 2 && response.getError() == null;
        if (stopAsking) PrefsStore.saveBoolean("askParentCode", false);
        PlaybackLauncher.startChannel(listener.fragment, response, listener.channel,
                listener.fragment.tvItem, request);
    }
}

package exo;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.polbox.mobile.R;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Result of the URL request made with the entered parental code: an accepted code plays the
 * channel in the player, which now sends the stored code with its own URL request.
 */
final class ProtectedUrlResponseListener extends KartinaTvRequest.ResponseCallback<ChannelUrl> {
    private ProtectCodeClickListener listener;

    ProtectedUrlResponseListener(ProtectCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(ChannelUrl response, KartinaTvRequest request) {
        // A refused code is reported by handleError and plays nothing.
        if (AppUtils.handleError(listener.activity, response.getError(), request))
            return;
        // Parent mode values below 2 stop asking for the code after one accepted code.
        if (PrefsStore.getParentMode(R.string.parent_mode_key) < 2)
            PrefsStore.saveBoolean("askParentCode", false);
        if (listener.channelListener != null)
            listener.channelListener.onNewChannelInstance(listener.channel);
        // A live channel plays from now; an archived programme from the start that openProgram set.
        long time = listener.channel.isLive() ? ConnectionHelper.currentTime(listener.channel)
                : listener.channel.getEpgStart();
        listener.programListener.onNewProgram(listener.channel, time, null);
    }
}

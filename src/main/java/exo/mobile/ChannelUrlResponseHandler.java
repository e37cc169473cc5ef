/*
 * Handles a channel URL response by restarting playback of the channel at the requested position.
 * An error in the response goes to the shared handler and leaves the retry button visible. A
 * finishing activity ignores the response.
 */
package exo.mobile;

import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

final class ChannelUrlResponseHandler extends KartinaTvRequest.ResponseCallback {
    private PlayerActivity activity;
    private Channel channel;
    private boolean live;
    private long position;

    ChannelUrlResponseHandler(PlayerActivity activity, Channel channel, boolean isLive, long position) {
        this.activity = activity;
        this.channel = channel;
        this.live = isLive;
        this.position = position;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest request) {
        final ChannelUrl channelUrl = (ChannelUrl) response;

        if (activity.isFinishing())
            return;

        if (AppUtils.handleError(activity, channelUrl.getError(), request)) {
            activity.playerView.showRetryButton();
            return;
        }

        // The old player is stopped with a reset before the channel is rebound, so the previous
        // stream does not keep running.
        if (activity.player != null)
            activity.player.stop(true);
        channel.setLive(live);
        RealmStore.getCurrentEpgItem(channel, position);
        activity.playerView.setMode(0);
        activity.playerManager.bindChannel(channel, channelUrl, activity.playerView);
        activity.autoPlay = true;
        activity.initializePlayer();
        // The offset is relative to the current EPG item: position minus the channel's EPG start,
        // so a position of 1000 with an EPG start of 400 starts 600 into the item.
        activity.playerView.playChannel(channel, position - channel.getEpgStart());
    }
}

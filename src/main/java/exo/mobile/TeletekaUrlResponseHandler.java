/*
 * Handles the recording counterpart of the live channel URL response. Errors show the retry
 * button, and a finishing activity ignores the response entirely.
 */
package exo.mobile;

import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Handles a teleteka (recording) URL response. It clears the channel's live flag, rebinds the player
 * and seeks to the view's position.
 */
final class TeletekaUrlResponseHandler extends KartinaTvRequest.ResponseCallback {
    private PlayerActivity activity;
    private Channel channel;
    private long startPosition;

    TeletekaUrlResponseHandler(PlayerActivity activity, Channel channel, long startPosition) {
        this.activity = activity;
        this.channel = channel;
        this.startPosition = startPosition;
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

        if (activity.player != null)
            activity.player.stop(true);
        channel.setLive(false);
        RealmStore.getCurrentEpgItem(channel, startPosition);
        // Uses mode 2, where the live handler uses mode 0, and binds with the extra true argument.
        activity.playerView.setMode(2);
        activity.playerManager.bindChannel(channel, channelUrl, activity.playerView, true);
        activity.autoPlay = true;
        activity.initializePlayer();
        // This relies on initializePlayer having set activity.player. The seek target comes from
        // the view, while startPosition only selects the EPG item.
        activity.player.seekTo(activity.playerView.getPosition());
    }
}

/*
 * Receives the stream URL answer for a channel tapped in the TV list. It hands the answer, that
 * channel, the fragment's current TV item and the request to the playback launcher.
 */
package tv.pelrazo.fragments;

import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

final class ChannelUrlResponseListener extends KartinaTvRequest.ResponseCallback<ChannelUrl> {

    private TvFragment fragment;
    private Channel channel;

    ChannelUrlResponseListener(TvFragment parent, Channel channel) {
        fragment = parent;
        this.channel = channel;
    }

    @Override
    public final void onResponse(ChannelUrl response, KartinaTvRequest request) {
        PlaybackLauncher.startChannel(fragment, response, channel, fragment.tvItem,
                request);
    }
}

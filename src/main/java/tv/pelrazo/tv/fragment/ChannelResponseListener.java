/*
 * On a successful channel request, hands PlaybackLauncher.startChannel the returned ChannelUrl,
 * the channel fixed at construction, the fragment's current TV item and the request itself.
 */
package tv.pelrazo.tv.fragment;


import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

public final class ChannelResponseListener extends KartinaTvRequest.ResponseCallback {
    private ChannelsFragment fragment;
    private Channel channel;

    ChannelResponseListener(ChannelsFragment fragment, Channel channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaTvRequest) {
        // The request must be built to parse ChannelUrl, since any other response type fails this
        // cast.
        ChannelUrl channelUrl = (ChannelUrl) response;
        PlaybackLauncher.startChannel(this.fragment, channelUrl, this.channel, this.fragment.getTvItem(), kartinaTvRequest);
    }
}

/*
 * Receives the stream URL resolved after an EPG row click. It stops the refresh spinner, then
 * passes the channel, the selected item and the request to PlaybackLauncher.startChannel.
 */
package tv.pelrazo.fragments;

import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

final class EpgChannelUrlResponseListener extends KartinaTvRequest.ResponseCallback {
    private EpgFragment fragment;

    EpgChannelUrlResponseListener(final EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response, KartinaTvRequest request) {
        // The cast relies on the request having been built with ChannelUrl.class, as
        // EpgFragment.onClick does.
        final ChannelUrl channelUrl = (ChannelUrl) response;
        // hide progress bar
        fragment.refreshLayout.setRefreshing(false);
        PlaybackLauncher.startChannel(fragment, channelUrl, fragment.channel, fragment.currentItem, request);
    }
}

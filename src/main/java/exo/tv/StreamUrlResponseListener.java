/*
 * Handles the stream-URL reply. A reply that AppUtils.handleError does not treat as an error
 * becomes a direct play through VodFragment.playUrl, with or without its ad.
 */
package exo.tv;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

public final class StreamUrlResponseListener extends KartinaTvRequest.ResponseCallback {
    private VodFragment fragment;
    private int itemId;
    private boolean showAd;

    @Override
    public void onResponse(Object response, KartinaTvRequest request) {
        ChannelUrl channelUrl = (ChannelUrl) response;
        // Playback proceeds only when handleError returns false.
        if (!AppUtils.handleError(this.fragment, channelUrl.getError(), request)) {
            // showAd is true only for the first load from onCreate. Later items pass an empty ad
            // URL, so the reply's ad is dropped.
            String adUrl = showAd ? channelUrl.getAdUrl() : "";
            // isUrl true stores the URL and prepares the player at once.
            fragment.playUrl(itemId, channelUrl.getUrl(), true, adUrl);
        }
    }

    StreamUrlResponseListener(VodFragment fragment, int itemId, boolean showAd) {
        this.fragment = fragment;
        this.itemId = itemId;
        this.showAd = showAd;
    }
}

package tv.pelrazo.activity;

import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Forwards the channel URL reply to DetailsActivity.playVideo, with no finishing check
 * here.
 */
final class DetailsChannelUrlListener extends KartinaTvRequest.ResponseCallback {
    private DetailsActivity activity;

    DetailsChannelUrlListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest request) {
        DetailsActivity.playVideo(this.activity, (ChannelUrl) response, request);
    }
}

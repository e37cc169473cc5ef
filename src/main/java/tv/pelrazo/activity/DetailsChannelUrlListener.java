package tv.pelrazo.activity;

import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Forwards the channel URL reply to DetailsActivity.playVideo, with no finishing check
 * here.
 */
final class DetailsChannelUrlListener extends KartinaTvRequest.ResponseCallback {
    private DetailsActivity activity;

    DetailsChannelUrlListener(DetailsActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onResponse(Object obj, KartinaTvRequest kartinaTvRequest) {
        DetailsActivity.playVideo(this.activity, (ChannelUrl) obj, kartinaTvRequest);
    }
}

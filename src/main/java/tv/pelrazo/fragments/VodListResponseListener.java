package tv.pelrazo.fragments;

import tv.pelrazo.entities.Vod;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Hands a page of the VOD list to its fragment.
 */
final class VodListResponseListener extends KartinaTvRequest.ResponseCallback<Vod> {

    private VodListFragment fragment;

    VodListResponseListener(final VodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Vod response, KartinaTvRequest request) {
        fragment.onVideosLoaded(response, request);
    }
}

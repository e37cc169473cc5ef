/*
 * Receives the guide day that ChannelController requests in the background and saves it to the
 * Realm store, with no screen updated.
 */
package exo;

import io.realm.RealmList;

import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Epg;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.network.KartinaTvRequest;

final class EpgDayResponseListener extends KartinaTvRequest.ResponseCallback {

    private Channel channel;
    private String day;

    EpgDayResponseListener(Channel channel, String day) {
        this.channel = channel;
        this.day = day;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest request) {
        Epg epg = (Epg) response;
        // An error answer is dropped without storing anything, so the day is still missing and is
        // requested again the next time it is loaded.
        if (epg.getError() != null) {
            return;
        }

        RealmList<EpgItemRealm> epgItems = new RealmList<>();
        epgItems.addAll(epg.getEpg());
        // The day is saved even when it has no programmes, unlike EpgFetchListener, which skips
        // empty days.
        ChannelController.storeEpg(channel, epgItems, day, true);
    }
}

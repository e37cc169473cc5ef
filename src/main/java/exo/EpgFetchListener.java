/*
 * Handles the answer to a guide request started by EpgHelper.showEpg: when the shared error
 * handling reports nothing, it stores the day's programmes and hands them to the waiting guide
 * view.
 */
package exo;

import io.realm.RealmList;

import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Epg;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;
import tv.pelrazo.fragments.player.epg.EpgView;
import tv.pelrazo.network.KartinaTvRequest;

final class EpgFetchListener extends KartinaTvRequest.ResponseCallback {

    private EpgView view;
    private Channel channel;
    private String day;

    EpgFetchListener(EpgView view, Channel channel, String day) {
        this.view = view;
        this.channel = channel;
        this.day = day;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest request) {
        Epg epg = (Epg) response;
        // handleError returning false means no error was handled here, so the payload is used.
        if (!AppUtils.handleError(view.instance(), epg.getError(), request, null)) {
            RealmList<EpgItemRealm> epgItems = new RealmList<>();
            epgItems.addAll(epg.getEpg());

            EpgRealm realmEpgDay = new EpgRealm(channel.getId(), day, epgItems);
            // An empty day is not saved, so hasEpg finds nothing on the next showEpg and the day
            // is requested again.
            if (!epgItems.isEmpty())
                RealmStore.saveEpgRealm(realmEpgDay);

            // The view is notified even for an empty list, so the guide can hide its progress
            // indicator and show an empty day.
            if (view != null) {
                view.notifyEpgChanged(day, epgItems, channel);
            }
        }
    }
}

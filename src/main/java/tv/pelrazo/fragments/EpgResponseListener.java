/*
 * Turns a downloaded Epg into an EpgRealm for the day the request asked for, then shows it in
 * EpgFragment and caches it.
 */
package tv.pelrazo.fragments;

import io.realm.RealmList;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Epg;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;
import tv.pelrazo.network.KartinaTvRequest;

final class EpgResponseListener extends KartinaTvRequest.ResponseCallback {
    private EpgFragment fragment;
    /**
     * The requested day is kept so that fragment.date follows the data actually shown, not the
     * last day requested.
     */
    private String date;

    EpgResponseListener(final EpgFragment fragment, final String date) {
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public void onResponse(Object response, KartinaTvRequest request) {
        final Epg epg = (Epg) response;
        if (!AppUtils.handleError(fragment, epg.getError(), request, fragment.refreshLayout)) {
            fragment.date = date;
            final RealmList<EpgItemRealm> epgItems = new RealmList<>();
            epgItems.addAll(epg.getEpg());
            final EpgRealm epgRealm = new EpgRealm(fragment.channel.getId(), date, epgItems);
            fragment.showEpg(epgRealm);
            // Empty days are shown but never saved. showEpgForDate then finds no cache entry and
            // asks the network again next time.
            if (!epgItems.isEmpty()) {
                RealmStore.saveEpgRealm(epgRealm);
            }
        }
    }
}

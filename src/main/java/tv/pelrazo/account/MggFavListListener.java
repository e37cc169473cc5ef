/*
 * Receives a favorites list reply and, when it carries no error, replaces the stored favorites
 * with its rows through FavoriteMggVideoReplacer.
 */
package tv.pelrazo.account;

import java.util.ArrayList;

import io.realm.Realm;

import tv.pelrazo.entities.Vod;
import tv.pelrazo.network.KartinaTvRequest;

public final class MggFavListListener extends KartinaTvRequest.ResponseCallback {

    private Realm realm;

    MggFavListListener(Realm realm) {
        this.realm = realm;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaTvRequest) {
        Vod vod = (Vod) response;
        if (vod.getError() == null) {
            ArrayList rows = vod.getRows();
            // Runs asynchronously, so the Realm is not written on the calling thread.
            realm.executeTransactionAsync(new FavoriteMggVideoReplacer(rows));
        }
    }
}

package tv.pelrazo.activity;

import io.realm.RealmObject;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Handles the server reply to a favorite change: isPrimary true leads to saveFavorite, false to
 * removeFavorite.
 */
final class DetailsResponseListener extends KartinaTvRequest.ResponseCallback {
    private DetailsActivity activity;
    private boolean isPrimary;

    DetailsResponseListener(DetailsActivity activity2, boolean isPrimary2) {
        this.activity = activity2;
        this.isPrimary = isPrimary2;
    }

    @Override
    public final void onResponse(Object obj, KartinaTvRequest kartinaTvRequest) {
        MessageVod messageVod = (MessageVod) obj;
        // On a server error the favorite state is set back to the opposite of the requested one.
        if (AppUtils.handleError(this.activity, messageVod.getError(), kartinaTvRequest)) {
            DetailsActivity.applyFavoriteState(this.activity, !this.isPrimary);
            return;
        }
        DetailsActivity.applyFavoriteState(this.activity, this.isPrimary);
        RealmObject findFavorite = this.activity.findFavorite();
        if (this.isPrimary) {
            this.activity.saveFavorite(findFavorite);
        } else if (findFavorite != null) {
            this.activity.removeFavorite(findFavorite);
        }
    }
}

/*
 * Applies the outcome of a favorite request to DetailsActivity. An error reply reverts the shown
 * state. A success confirms it and updates the stored favorite object.
 */
package tv.pelrazo.activity;

import io.realm.RealmObject;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Handles the server reply to a favorite change: isFavorite true leads to saveFavorite, false to
 * removeFavorite.
 */
final class DetailsResponseListener extends KartinaTvRequest.ResponseCallback {
    private DetailsActivity activity;
    private boolean isFavorite;

    DetailsResponseListener(DetailsActivity activity, boolean isFavorite) {
        this.activity = activity;
        this.isFavorite = isFavorite;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest request) {
        MessageVod messageVod = (MessageVod) response;
        if (AppUtils.handleError(this.activity, messageVod.getError(), request)) {
            // Unlike DetailsLoadErrorListener, no check for a finishing activity is made before
            // touching it.
            DetailsActivity.applyFavoriteState(this.activity, !this.isFavorite);
            return;
        }
        DetailsActivity.applyFavoriteState(this.activity, this.isFavorite);
        // findFavorite can return null; saveFavorite is still called with that result when adding,
        // while removal is skipped on null.
        RealmObject favorite = this.activity.findFavorite();
        if (this.isFavorite) {
            this.activity.saveFavorite(favorite);
        } else if (favorite != null) {
            this.activity.removeFavorite(favorite);
        }
    }
}

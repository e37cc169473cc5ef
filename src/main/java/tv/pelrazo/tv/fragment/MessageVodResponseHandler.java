package tv.pelrazo.tv.fragment;

import tv.pelrazo.account.RealmActions;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Handles the reply to a favorite add or remove. The favorite field holds the requested state.
 */
public final class MessageVodResponseHandler extends KartinaTvRequest.ResponseCallback {

    final VodDetailsFragment2 fragment;
    final boolean favorite;

    MessageVodResponseHandler(VodDetailsFragment2 fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    public final void onResponse(Object o, KartinaTvRequest kartinaTvRequest) {
        MessageVod messageVod = (MessageVod) o;
        c.d.b.f.b(messageVod, "response");
        c.d.b.f.b(kartinaTvRequest, "kartinaRequest");
        if (AppUtils.handleError(fragment, messageVod.getError(), kartinaTvRequest)) {
            // On error, the on-screen favorite state is set to the opposite of the request.
            fragment.setFavoriteState(!favorite);
            return;
        }

        fragment.setFavoriteState(favorite);
        int id = fragment.getMovie().getId();
        RealmActions.Transactions transactions = RealmActions.transactions;
        // After success, the local favorite record is synced to match, keyed by the movie id.
        RealmActions.Transactions.queryVideoById(fragment.getRealm(), id, fragment.isFavoriteEnabled(), (c.d.a.b_2) new FavoriteUpdateCallback(this, id));
    }

}

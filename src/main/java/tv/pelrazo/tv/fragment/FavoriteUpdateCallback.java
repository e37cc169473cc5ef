package tv.pelrazo.tv.fragment;

import tv.pelrazo.account.RealmActions;
import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.FavoriteVideo;

/**
 * Receives the stored record for itemId, or null when there is none, and brings local storage in
 * line with the confirmed favorite state.
 */
final class FavoriteUpdateCallback extends c.d.b.g implements c.d.a.b_2 {

    private MessageVodResponseHandler owner;
    private int itemId;

    @Override
    public final Object a(Object object) {
        io.realm.ao realmModel = (io.realm.ao) object;
        if (owner.favorite) {
            RealmActions.Transactions transactions = RealmActions.transactions;
            if (realmModel == null) {
                // When no record is stored yet, a new one is created. isFavoriteEnabled picks its
                // type.
                realmModel = owner.fragment.isFavoriteEnabled() ? new FavoriteMggVideo(itemId) : new FavoriteVideo(itemId);
            }
            RealmActions.Transactions.saveVideo(owner.fragment.getRealm(), realmModel);

        } else if (realmModel != null) {
            RealmActions.Transactions transactions = RealmActions.transactions;
            RealmActions.Transactions.removeVideo(owner.fragment.getRealm(), realmModel);
        }

        return c.l.a;
    }

    FavoriteUpdateCallback(MessageVodResponseHandler owner, int itemId) {
        super(1);
        this.owner = owner;
        this.itemId = itemId;
    }
}

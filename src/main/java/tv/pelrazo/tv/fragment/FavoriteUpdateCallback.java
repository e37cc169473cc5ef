/*
 * Applies a favorite lookup result to local Realm storage after the server confirms a favorite
 * change. When the owner's favorite flag is set it saves the video, creating a record if none was
 * found; otherwise it deletes the found record.
 */
package tv.pelrazo.tv.fragment;

import tv.pelrazo.account.RealmActions;
import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.FavoriteVideo;

final class FavoriteUpdateCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    private MessageVodResponseHandler owner;
    private int itemId;

    @Override
    public final Object invoke(Object object) {
        io.realm.RealmObject realmModel = (io.realm.RealmObject) object;
        if (owner.favorite) {
            if (realmModel == null) {
                // The record type follows the fragment's isFavoriteEnabled setting, so a missing
                // record is created as FavoriteMggVideo or FavoriteVideo keyed by itemId.
                realmModel = owner.fragment.isFavoriteEnabled() ? new FavoriteMggVideo(itemId) : new FavoriteVideo(itemId);
            }
            RealmActions.Transactions.saveVideo(owner.fragment.getRealm(), realmModel);

        } else if (realmModel != null) {
            RealmActions.Transactions.removeVideo(owner.fragment.getRealm(), realmModel);
        }

        return kotlin.Unit.INSTANCE;
    }

    FavoriteUpdateCallback(MessageVodResponseHandler owner, int itemId) {
        super(1);
        this.owner = owner;
        this.itemId = itemId;
    }
}

/*
 * Handles the server reply to a favorite add or remove on a VodDetailsFragment. On error the
 * favorite control is reverted to !favorite. On success it is confirmed, and the local Realm
 * record is looked up and passed to FavoriteUpdateCallback, which saves or removes it to match.
 */
package tv.pelrazo.tv.fragment;

import tv.pelrazo.account.RealmActions;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.network.KartinaTvRequest;

public final class MessageVodResponseHandler extends KartinaTvRequest.ResponseCallback {

    /**
     * These fields are package-visible so FavoriteUpdateCallback can read them through its owner
     * reference.
     */
    final VodDetailsFragment fragment;
    final boolean favorite;

    MessageVodResponseHandler(VodDetailsFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaTvRequest) {
        MessageVod messageVod = (MessageVod) response;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(messageVod, "response");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(kartinaTvRequest, "kartinaRequest");
        if (AppUtils.handleError(fragment, messageVod.getError(), kartinaTvRequest)) {
            fragment.setFavoriteState(!favorite);
            return;
        }

        fragment.setFavoriteState(favorite);
        int id = fragment.getMovie().getId();
        // The lookup result arrives as the callback's argument; if no record is found, the
        // callback creates one when the change was an add.
        RealmActions.Transactions.findFavoriteVideo(fragment.getRealm(), id, fragment.isFavoriteEnabled(), new FavoriteUpdateCallback(this, id));
    }

}

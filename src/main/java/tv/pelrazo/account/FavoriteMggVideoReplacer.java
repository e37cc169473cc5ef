/*
 * Realm transaction that swaps every stored FavoriteMggVideo row for new ones, one per VodItem id
 * in the list given to the constructor, so the deletion and the insertion commit or fail together.
 */
package tv.pelrazo.account;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmList;

import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.VodItem;

final class FavoriteMggVideoReplacer implements Realm.Transaction {
    private ArrayList items;

    @Override
    public final void execute(Realm realm) {
        // Deleting first means ids absent from the new list drop out; an empty list leaves no
        // FavoriteMggVideo rows at all.
        realm.where(FavoriteMggVideo.class).findAll().deleteAllFromRealm();
        RealmList favorites = new RealmList();
        for (Object element : items) {
            VodItem item = (VodItem) element;
            // A null element makes this check throw, which aborts the whole transaction, deletion
            // included.
            Intrinsics.checkExpressionValueIsNotNull(item, "item");
            int id = item.getId();
            FavoriteMggVideo favorite = new FavoriteMggVideo(id);
            favorites.add(favorite);
        }

        realm.copyToRealm(favorites);
    }

    FavoriteMggVideoReplacer(ArrayList items) {
        this.items = items;
    }
}

/*
 * Realm transaction that replaces all FavoriteVideo rows with one new row per VodItem id from the
 * constructor's list, with delete and insert inside the same transaction.
 */
package tv.pelrazo.account;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmList;

import tv.pelrazo.entities.FavoriteVideo;
import tv.pelrazo.entities.VodItem;

final class FavoriteVideoReplacer implements Realm.Transaction {
    private ArrayList items;

    @Override
    public final void execute(Realm realm) {
        // Clearing the table first drops ids missing from the new list; an empty list ends with no
        // FavoriteVideo rows.
        realm.where(FavoriteVideo.class).findAll().deleteAllFromRealm();
        RealmList favorites = new RealmList();
        for (Object element : items) {
            VodItem item = (VodItem) element;
            // A null element throws here and aborts the transaction, so the earlier deletion is
            // not kept either.
            Intrinsics.checkExpressionValueIsNotNull(item, "item");
            int id = item.getId();
            FavoriteVideo favorite = new FavoriteVideo(id);
            favorites.add(favorite);
        }

        realm.copyToRealm(favorites);
    }

    FavoriteVideoReplacer(ArrayList items) {
        this.items = items;
    }
}

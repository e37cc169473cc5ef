/*
 * Realm transaction that upserts the TVItemRealm given to its constructor; RealmActions.saveTvItem
 * queues it asynchronously.
 */
package tv.pelrazo.account;

import io.realm.Realm;

import tv.pelrazo.entities.TVItemRealm;

final class TvItemSaver implements Realm.Transaction {
    private TVItemRealm item;

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(item);
    }

    TvItemSaver(TVItemRealm item) {
        this.item = item;
    }

}

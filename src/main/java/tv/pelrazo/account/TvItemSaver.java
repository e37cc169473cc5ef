package tv.pelrazo.account;

import io.realm.Realm;
import io.realm.RealmModel;

import tv.pelrazo.entities.TVItemRealm;

final class TvItemSaver implements Realm.Transaction {
    private TVItemRealm item;

    @Override
    public final void execute(Realm it) {
        // The cast to RealmModel throws ClassCastException if item is not one.
        it.copyToRealmOrUpdate((RealmModel) item);
    }

    TvItemSaver(TVItemRealm item) {
        this.item = item;
    }

}

/*
 * Shared Realm transaction, held in INSTANCE, that deletes EpgRealm rows whose dateUTC is more
 * than 15 days (1,296,000,000 ms) before ConnectionHelper.currentTimeMillis().
 */
package tv.pelrazo.account;

import io.realm.Realm;

import tv.pelrazo.entities.realm.EpgRealm;

final class OldEpgCleaner implements Realm.Transaction {

    public static final OldEpgCleaner INSTANCE;

    @Override
    public final void execute(Realm realm) {
        realm.where(EpgRealm.class).lessThan("dateUTC", com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - (15L * 24L * 60L * 60L * 1000L)).findAll().deleteAllFromRealm();
    }

    static {
        INSTANCE = new OldEpgCleaner();
    }
}

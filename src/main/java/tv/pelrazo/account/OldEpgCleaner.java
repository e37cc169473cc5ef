package tv.pelrazo.account;

import io.realm.ab;

import tv.pelrazo.entities.realm.EpgRealm;

/**
 * Holds no state, so one shared instance serves every call.
 */
final class OldEpgCleaner implements ab.a_2 {

    public static final OldEpgCleaner INSTANCE;

    @Override
    public final void execute(ab it) {
        // The 15-day cutoff must stay equal to RealmStore.deleteOldEpg().
        it.a(EpgRealm.class).b("dateUTC", com.heinrichreimersoftware.materialintro.a_2.a() - (15L * 24L * 60L * 60L * 1000L)).a().a();
    }

    static {
        OldEpgCleaner cleaner = new OldEpgCleaner();
        INSTANCE = cleaner;
    }
}

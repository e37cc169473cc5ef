// Stand-in for Realm's io.realm.RealmMigration: the in-memory store starts empty on each run, so it never migrates.
package io.realm;

public interface RealmMigration {

    /** Brings a stored schema from oldVersion up to newVersion. */
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

// Stand-in for Realm's io.realm.DynamicRealm: only the parameter type of RealmMigration.migrate.
package io.realm;

public final class DynamicRealm {

    private DynamicRealm() {
    }
}

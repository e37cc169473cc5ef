// Stand-in for Realm's io.realm.RealmObject: base class of stored entities in the in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Removes this object from the store that holds it. Only a managed object (one returned by
     * copyToRealm*, or found by a query) belongs to a store, so an unmanaged one throws, as in Realm.
     */
    public final void deleteFromRealm() {
        MemoryStore store = MemoryStore.ownerOf(this);
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Only managed objects can be deleted.");
        }
        store.delete(this);
    }
}

// Stand-in for Realm's io.realm.RealmResults: the managed objects a query matched, from the in-memory store.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every object of these results from the store; false when there was none. */
    public boolean deleteAllFromRealm() {
        MemoryStore store = realm.store();
        for (E row : rows) {
            store.delete(row);
        }
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }

    /** Deletes the last object of these results from the store; false when the results are empty. */
    public boolean deleteLastFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        realm.store().delete(rows.remove(rows.size() - 1));
        return true;
    }
}

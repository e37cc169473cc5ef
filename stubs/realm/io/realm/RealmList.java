// Stand-in for Realm's io.realm.RealmList: a plain list; the in-memory store copies it element by element.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    /** Creates an empty, unmanaged list. */
    public RealmList() {
    }
}

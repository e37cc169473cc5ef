package tv.pelrazo.entities;

import io.realm.RealmObject;

/**
 * One string of a stored list: Realm keeps lists of objects, so each string is wrapped.
 */
public class RealmString extends RealmObject {
    private String value;

    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }
}

/*
 * Captures the generic type RealmList<RealmString> through its superclass, so KartinaTvRequest can
 * register a Gson adapter for that list type.
 */
package tv.pelrazo.network;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import tv.pelrazo.entities.RealmString;

final class RealmStringListTypeToken extends TypeToken<RealmList<RealmString>> {
    private KartinaTvRequest owner;

    RealmStringListTypeToken(KartinaTvRequest owner) {
        this.owner = owner;
    }
}

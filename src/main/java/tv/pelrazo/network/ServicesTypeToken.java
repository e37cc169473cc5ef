/*
 * Captures the Services type as a Gson type token for registering the services deserializer.
 */
package tv.pelrazo.network;

import com.google.gson.reflect.TypeToken;

import tv.pelrazo.entities.login.Services;

final class ServicesTypeToken extends TypeToken<Services> {
    private KartinaTvRequest owner;

    ServicesTypeToken(KartinaTvRequest owner) {
        this.owner = owner;
    }
}

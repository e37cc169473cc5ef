package tv.pelrazo.entities.login;

import io.realm.RealmObject;

/**
 * The account settings the app reads.
 */
public class Settings extends RealmObject {
    private StreamStandard streamStandard;

    public StreamStandard getStreamStandard() {
        return streamStandard;
    }
}

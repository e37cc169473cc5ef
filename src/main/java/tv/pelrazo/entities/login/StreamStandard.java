package tv.pelrazo.entities.login;

import io.realm.RealmObject;

/**
 * One account setting: its current value (for the stream standard, e.g. "hls_h264").
 */
public class StreamStandard extends RealmObject {
    private String value;

    public String getValue() {
        return value;
    }
}

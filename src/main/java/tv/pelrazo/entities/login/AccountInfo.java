package tv.pelrazo.entities.login;

import io.realm.RealmObject;

/**
 * The account's identity as the login answer states it: the login and the name of its packet.
 */
public class AccountInfo extends RealmObject {
    private String login;
    private String packetName;

    public String getLogin() {
        return login;
    }

    public String getPacketName() {
        return packetName;
    }
}

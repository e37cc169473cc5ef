package tv.pelrazo.entities.realm;

import io.realm.RealmObject;

/**
 * One programme of a channel's guide: its start (Unix seconds), its name and, when the programme
 * was recorded, the id of the recording (teleteka).
 */
public class EpgItemRealm extends RealmObject {
    private long utStart;
    private String programName;
    private String teletekaId;

    public EpgItemRealm() {
    }

    public EpgItemRealm(long utStart, String programName) {
        this.utStart = utStart;
        this.programName = programName;
    }

    public long getUtStart() {
        return utStart;
    }

    public String getProgramName() {
        return programName;
    }

    public String getTeletekaId() {
        return teletekaId;
    }

    public boolean hasTeleteka() {
        return teletekaId != null && !teletekaId.isEmpty();
    }
}

package tv.pelrazo.entities.realm;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import tv.pelrazo.account.DateFormatter;

/**
 * The stored guide of one channel for one day. The key is "<channel id>|<ddMMyy>", so a new answer
 * for the same day replaces the old one; modified (ms) tells its age and dateUTC (the day's
 * midnight in ms) lets old days be dropped.
 */
public class EpgRealm extends RealmObject {
    @PrimaryKey
    private String idChannelDate;
    private long modified;
    private long dateUTC;
    private RealmList<EpgItemRealm> epgItems;

    public EpgRealm() {
    }

    public EpgRealm(long idChannel, String date, RealmList<EpgItemRealm> epgItems) {
        this.idChannelDate = idChannel + "|" + date;
        this.modified = ConnectionHelper.currentTimeMillis();
        this.dateUTC = DateFormatter.parseToTimestamp(date);
        this.epgItems = epgItems;
    }

    public RealmList<EpgItemRealm> getEpgItems() {
        return epgItems;
    }
}

package tv.pelrazo.entities;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored copy of the channel list with the time it was saved. One copy is kept: every save
 * has the same key and replaces the last one.
 */
public class TVItemRealm extends RealmObject {
    @PrimaryKey
    private int id;
    /** Time of the save in ms. */
    private long dateAdded;
    private RealmList<Group> groups;

    public TVItemRealm() {
    }

    public TVItemRealm(TVItem tvItem) {
        this.dateAdded = ConnectionHelper.currentTimeMillis();
        this.groups = new RealmList<>();
        if (tvItem.getGroups() != null) {
            this.groups.addAll(tvItem.getGroups());
        }
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public RealmList<Group> getGroups() {
        return groups;
    }
}

package tv.pelrazo.entities;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A channel marked as favourite on this device, with the time it was marked.
 */
public class FavoriteChannel extends RealmObject {
    @PrimaryKey
    private long idChannel;
    private long dateAdded;

    public FavoriteChannel() {
    }

    public FavoriteChannel(int idChannel) {
        this.idChannel = idChannel;
        this.dateAdded = ConnectionHelper.currentTimeMillis();
    }

    public long getIdChannel() {
        return idChannel;
    }
}

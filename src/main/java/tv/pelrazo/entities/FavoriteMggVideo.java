package tv.pelrazo.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A film of the Megogo catalogue in the account's favourites, kept on the device.
 */
public class FavoriteMggVideo extends RealmObject {
    @PrimaryKey
    private long idVideo;

    public FavoriteMggVideo() {
    }

    public FavoriteMggVideo(int idVideo) {
        this.idVideo = idVideo;
    }
}

package tv.pelrazo.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A film of the VOD catalogue in the account's favourites, kept on the device.
 */
public class FavoriteVideo extends RealmObject {
    @PrimaryKey
    private long idVideo;

    public FavoriteVideo() {
    }

    public FavoriteVideo(int idVideo) {
        this.idVideo = idVideo;
    }
}

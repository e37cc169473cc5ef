/*
 * Realm transaction that deletes the given object, which must be managed; RealmActions.removeVideo
 * runs it synchronously.
 */
package tv.pelrazo.account;

import io.realm.Realm;
import io.realm.RealmObject;

final class VideoRemover implements Realm.Transaction {
    private RealmObject video;

    @Override
    public final void execute(Realm realm) {
        video.deleteFromRealm();
    }

    VideoRemover(RealmObject video) {
        this.video = video;
    }

}

/*
 * Realm transaction that upserts the given RealmObject with copyToRealmOrUpdate;
 * RealmActions.saveVideo runs it synchronously.
 */
package tv.pelrazo.account;

import io.realm.Realm;
import io.realm.RealmObject;

final class VideoSaver implements Realm.Transaction {
    private RealmObject video;

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(video);
    }

    VideoSaver(RealmObject video) {
        this.video = video;
    }

}

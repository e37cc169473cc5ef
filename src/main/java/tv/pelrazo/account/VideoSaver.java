package tv.pelrazo.account;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;

final class VideoSaver implements Realm.Transaction {
    private RealmObject video;

    @Override
    public final void execute(Realm it) {
        // The cast to RealmModel throws ClassCastException if video is not one.
        it.copyToRealmOrUpdate((RealmModel) video);
    }

    VideoSaver(RealmObject video) {
        this.video = video;
    }

}

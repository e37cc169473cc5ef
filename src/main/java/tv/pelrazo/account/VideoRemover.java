package tv.pelrazo.account;

import io.realm.ab;
import io.realm.ao;

final class VideoRemover implements ab.a_2 {
    private ao video;

    @Override
    public final void execute(ab it) {
        // The video must be a managed object, or deleteFromRealm() throws.
        video.deleteFromRealm();
    }

    VideoRemover(ao video) {
        this.video = video;
    }

}

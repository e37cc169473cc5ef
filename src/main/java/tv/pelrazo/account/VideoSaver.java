package tv.pelrazo.account;

import io.realm.ab;
import io.realm.am;
import io.realm.ao;

final class VideoSaver implements ab.a_2 {
    private ao video;

    @Override
    public final void execute(ab it) {
        // The cast to am throws ClassCastException if video is not one.
        it.b((am) video);
    }

    VideoSaver(ao video) {
        this.video = video;
    }

}

/*
 * Plays ivi films. onCreate disables the controls and runs IviFilmLoader on a background executor.
 * Playback stays disabled until the loader's finish step sets streamLoaded.
 */
package exo.mobile;

import android.os.AsyncTask;
import android.os.Bundle;

public class PlayerVodIviActivity extends PlayerVodActivity {
    static String iviUid;

    boolean repeatEnabled;
    boolean streamLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid is generated on the first creation and kept in a static field, so later
        // instances reuse it.
        if (iviUid == null)
            iviUid = com.heinrichreimersoftware.materialintro.ConnectionHelper.randomString(10, 4);
        playerView.setControlsEnabled(false);

        AsyncTask.execute(new IviFilmLoader(this));
    }

    @Override
    protected final boolean isPlaybackEnabled() {
        return streamLoaded;
    }
}

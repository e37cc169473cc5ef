/*
 * Runs on the UI thread after the stream URL is stored: it sets streamLoaded, which
 * isPlaybackEnabled reports, before initializing the player.
 */
package exo.mobile;

final class IviFinishRunnable implements Runnable {
    private PlayerVodIviActivity activity;

    IviFinishRunnable(PlayerVodIviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.streamLoaded = true;
        activity.initializePlayer();
    }
}

/*
 * Shows the activity's retry button on the UI thread after the ivi stream lookup has failed.
 */
package exo.mobile;

final class IviRetryRunnable implements Runnable {
    private PlayerVodIviActivity activity;

    IviRetryRunnable(PlayerVodIviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showRetryButton();
    }
}

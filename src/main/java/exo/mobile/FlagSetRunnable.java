package exo.mobile;

final class FlagSetRunnable implements Runnable {
    private PlayerActivity activity;

    FlagSetRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Goes fullscreen when run, so posting this delays the change after the EPG overlay hides.
        activity.setFullscreen(true);
    }
}

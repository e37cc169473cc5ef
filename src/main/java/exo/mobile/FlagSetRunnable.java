package exo.mobile;

final class FlagSetRunnable implements Runnable {
    private PlayerActivity activity;

    FlagSetRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Sets the activity flag to true when run, so posting this delays the change.
        PlayerActivity.setFlag(activity, true);
    }
}

/*
 * Reloads the TV fragment's channels and reposts itself on the fragment's handler. It repeats
 * every 60000 ms until removed.
 */
package tv.pelrazo.fragments;

final class ReloadRunnable implements Runnable {

    private TvFragment fragment;

    ReloadRunnable(TvFragment parent) {
        fragment = parent;
    }

    @Override
    public final void run() {
        fragment.loadChannels();
        fragment.handler.postDelayed(this, 60000L);
    }
}

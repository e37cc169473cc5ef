/*
 * Hides the controls overlay with animation, but only while the fragment is still attached.
 */
package exo.tv;

final class HideOverlayRunnable implements Runnable {
    private PlaybackVideoFragment fragment;

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.hideControlsOverlay(true);

        }

    }

    HideOverlayRunnable(PlaybackVideoFragment fragment) {
        this.fragment = fragment;
    }
}

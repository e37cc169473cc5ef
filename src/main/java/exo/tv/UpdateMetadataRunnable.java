/*
 * Calls updateMetadata on the fragment when run; unlike HideOverlayRunnable, it does not check
 * isAdded.
 */
package exo.tv;

final class UpdateMetadataRunnable implements Runnable {
    private PlaybackVideoFragment fragment;

    @Override
    public void run() {
        this.fragment.updateMetadata();

    }

    UpdateMetadataRunnable(PlaybackVideoFragment fragment) {
        this.fragment = fragment;
    }
}

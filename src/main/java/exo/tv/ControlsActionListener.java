/*
 * Keeps the controls overlay visible while the user is acting on it.
 */
package exo.tv;

import androidx.leanback.widget.Action;

final class ControlsActionListener implements ActionListener {
    private PlaybackVideoFragment fragment;

    // Restarts the delay after which the controls overlay is hidden
    @Override
    public void onAction(Action action) {
        // Removing the pending hide first keeps at most one scheduled. Example: actions at 0 s and
        // 3 s hide the overlay at 8 s, not at 5 s.
        fragment.getHandler().removeCallbacks(fragment.getHideOverlayRunnable());
        fragment.getHandler().postDelayed(fragment.getHideOverlayRunnable(), 5000L);
    }

    ControlsActionListener(PlaybackVideoFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Runnable that tells the VOD adapter's callback that the current and buffered positions changed,
 * then reposts itself on the adapter's handler every intervalMs until removed.
 */
package exo.tv;

import androidx.leanback.media.PlayerAdapter;

final class PositionUpdater implements Runnable {
    private VodExoPlayerAdapter owner;
    private int intervalMs;

    PositionUpdater(VodExoPlayerAdapter owner, int intervalMs) {
        this.owner = owner;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        PlayerAdapter.Callback callback = owner.getCallback();
        callback.onCurrentPositionChanged(owner);
        callback.onBufferedPositionChanged(owner);
        owner.handler.postDelayed(this, intervalMs);
    }
}

/*
 * Periodic tick for ExoPlayerAdapter that reports the current and buffered positions to the
 * callback and reposts itself after intervalMs; stopping it requires removing it from the handler.
 */
package exo.tv;

import androidx.leanback.media.PlayerAdapter;

import com.google.android.exoplayer2.Player;

final class ProgressUpdater implements Runnable {
    private ExoPlayerAdapter owner;
    private int intervalMs;

    ProgressUpdater(ExoPlayerAdapter owner, int intervalMs) {
        this.owner = owner;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        Player player = owner.player;
        // Controller progress is pushed only when the player exists, the adapter is attached,
        // playWhenReady is set and EPG mode is on; the callbacks below fire anyway.
        if (!(player == null || !owner.attachedToHost || !player.getPlayWhenReady() || !owner.controller.isEpgMode())) {
            long total = owner.getDuration();
            long current = owner.controller.getPlayerPosition();
            owner.controller.updateProgress(owner.controller.toDisplayPosition(current), total);
        }
        PlayerAdapter.Callback callback = owner.getCallback();
        callback.onCurrentPositionChanged(owner);
        callback.onBufferedPositionChanged(owner);
        owner.handler.postDelayed(this, intervalMs);
    }
}

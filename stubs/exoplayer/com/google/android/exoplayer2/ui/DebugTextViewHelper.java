// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ui.DebugTextViewHelper.
package com.google.android.exoplayer2.ui;

import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

/** Shows the player's state, window and position in a TextView, refreshed every second while started. */
public class DebugTextViewHelper implements Player.EventListener, Runnable {

    private static final int REFRESH_INTERVAL_MS = 1000;

    private final SimpleExoPlayer player;
    private final TextView textView;
    private boolean started;

    public DebugTextViewHelper(SimpleExoPlayer player, TextView textView) {
        this.player = player;
        this.textView = textView;
    }

    /** Starts the updates; call stop() when done. */
    public final void start() {
        if (started) {
            return;
        }
        started = true;
        player.addListener(this);
        updateAndPost();
    }

    public final void stop() {
        if (!started) {
            return;
        }
        started = false;
        player.removeListener(this);
        textView.removeCallbacks(this);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateAndPost();
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        updateAndPost();
    }

    @Override
    public final void run() {
        updateAndPost();
    }

    private void updateAndPost() {
        String state;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                state = "buffering";
                break;
            case Player.STATE_READY:
                state = "ready";
                break;
            case Player.STATE_ENDED:
                state = "ended";
                break;
            default:
                state = "idle";
                break;
        }
        // Shows only state, window and position; ExoPlayer's helper also lists the video and audio
        // formats with their decoder counters.
        textView.setText(String.format(Locale.US, "playWhenReady:%s playbackState:%s window:%d position:%d",
                player.getPlayWhenReady(), state, player.getCurrentWindowIndex(), player.getCurrentPosition()));
        textView.removeCallbacks(this);
        textView.postDelayed(this, REFRESH_INTERVAL_MS);
    }
}

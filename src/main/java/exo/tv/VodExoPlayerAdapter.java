/*
 * Relays an ExoPlayer's events to a leanback PlayerAdapter callback, and sends transport commands
 * from leanback back to the player. Listening starts in onAttachedToHost and stops in
 * onDetachedFromHost. A single PlayerListener receives player events and video size changes, and
 * also surface lifetime events when the host is a SurfaceHolderGlueHost. Readiness depends on both
 * the playback state and surfaceReady, and the last value is cached so onPreparedStateChanged
 * fires only when it changes. Position ticks are posted on the handler by PositionUpdater, which
 * setProgressUpdatingEnabled starts and stops.
 */
package exo.tv;

import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.fragment.app.Fragment;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoListener;

import tv.polbox.mobile.R;

/**
 * Bridges the ExoPlayer of the TV VOD players (PlaybackVideoFragment) to leanback's PlayerAdapter.
 * Unlike ExoPlayerAdapter there is no channel: state, position and duration are the player's own.
 */
public final class VodExoPlayerAdapter extends PlayerAdapter {
    /**
     * Used only to read the error string in onPlayerError.
     */
    private final Fragment fragment;
    private final SimpleExoPlayer player;
    final Handler handler;
    private final PlayerListener playerListener = new PlayerListener();
    private final Runnable positionUpdater;
    private SurfaceHolderGlueHost surfaceHost;
    /**
     * True while a surface is set on the player; isPrepared reads it only while surfaceHost is not
     * null.
     */
    private boolean surfaceReady;
    /**
     * The last prepared value reported to the callback; updatePreparedState compares against it so
     * each change is reported once.
     */
    private boolean prepared;

    /**
     * The Handler binds to the constructing thread's Looper, where position ticks run every
     * updatePeriodMs while progress updating is enabled. The fragment is the PlaybackVideoFragment
     * that shows the player.
     */
    public VodExoPlayerAdapter(Fragment fragment, SimpleExoPlayer player, int updatePeriodMs) {
        this.fragment = fragment;
        this.player = player;
        handler = new Handler();
        positionUpdater = new PositionUpdater(this, updatePeriodMs);
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        // With a host that offers no surface holder, surfaceHost stays null, so isPrepared ignores
        // surfaceReady.
        if (host instanceof SurfaceHolderGlueHost) {
            surfaceHost = (SurfaceHolderGlueHost) host;
            surfaceHost.setSurfaceHolderCallback(playerListener);
        }
        // Syncing before adding listeners gives the callback the current state, even when the
        // player is already past idle.
        syncState();
        player.addListener(playerListener);
        player.addVideoListener(playerListener);
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(playerListener);
        player.removeVideoListener(playerListener);
        if (surfaceHost != null) {
            surfaceHost.setSurfaceHolderCallback(null);
            surfaceHost = null;
        }
        surfaceReady = false;
        // The callback hears that buffering stopped and the play state may have changed; with
        // surfaceHost now null, the prepared state depends only on the playback state.
        Callback callback = getCallback();
        callback.onBufferingStateChanged(this, false);
        callback.onPlayStateChanged(this);
        updatePreparedState(callback);
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        // Removing first means repeated enable calls leave at most one queued tick.
        handler.removeCallbacks(positionUpdater);
        if (enabled) {
            handler.post(positionUpdater);
        }
    }

    /** Buffering counts as playing when playWhenReady is set. */
    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
        getCallback().onPlayStateChanged(this);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
        getCallback().onPlayStateChanged(this);
    }

    @Override
    public void seekTo(long positionMs) {
        // The position is taken within the current window.
        player.seekTo(player.getCurrentWindowIndex(), positionMs);
    }

    /** Prepared once the player left idle and, with a surface host, a surface exists. */
    @Override
    public boolean isPrepared() {
        return player.getPlaybackState() != Player.STATE_IDLE && (surfaceHost == null || surfaceReady);
    }

    void applySurface(Surface surface) {
        // A null surface, as sent by surfaceDestroyed, makes isPrepared false while a surface host
        // is attached, and the callback is told of that change.
        surfaceReady = surface != null;
        player.setVideoSurface(surface);
        updatePreparedState(getCallback());
    }

    /** Reports prepared, play state, buffering and, in STATE_ENDED, completion. */
    void syncState() {
        int state = player.getPlaybackState();
        Callback callback = getCallback();
        updatePreparedState(callback);
        callback.onPlayStateChanged(this);
        // Buffering is reported as true only in STATE_BUFFERING, so READY, IDLE and ENDED all
        // clear it.
        callback.onBufferingStateChanged(this, state == Player.STATE_BUFFERING);
        // Completion is reported again on every sync while the state stays ENDED, for example on a
        // reattach.
        if (state == Player.STATE_ENDED) {
            callback.onPlayCompleted(this);
        }
    }

    private void updatePreparedState(Callback callback) {
        boolean ready = isPrepared();
        if (prepared != ready) {
            prepared = ready;
            callback.onPreparedStateChanged(this);
        }
    }

    /** One object listens to the player, its video output and the surface. */
    final class PlayerListener implements Player.EventListener, VideoListener, SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            applySurface(holder.getSurface());
        }

        /**
         * Only surface creation and destruction change what is set on the player.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            applySurface(null);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Both arguments are ignored because syncState reads the state from the player itself.
            syncState();
        }

        /** error.type becomes the error code; type and renderer index go into the message. */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            getCallback().onError(VodExoPlayerAdapter.this, error.type, fragment.getString(
                    R.string.lb_media_player_error, error.type, error.rendererIndex));
        }

        /** A new window can bring a new duration as well as new positions. */
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Callback callback = getCallback();
            callback.onDurationChanged(VodExoPlayerAdapter.this);
            callback.onCurrentPositionChanged(VodExoPlayerAdapter.this);
            callback.onBufferedPositionChanged(VodExoPlayerAdapter.this);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Only positions are reported here; duration changes arrive through onTimelineChanged.
            Callback callback = getCallback();
            callback.onCurrentPositionChanged(VodExoPlayerAdapter.this);
            callback.onBufferedPositionChanged(VodExoPlayerAdapter.this);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Rotation and pixel ratio are dropped; the callback gets only width and height.
            getCallback().onVideoSizeChanged(VodExoPlayerAdapter.this, width, height);
        }
    }
}

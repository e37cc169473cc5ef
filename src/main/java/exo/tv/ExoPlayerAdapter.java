/*
 * Adapts a Player to leanback's PlayerAdapter callbacks. While attached to a host, one
 * PlayerListener turns player events and surface changes into callback notifications, and
 * syncState pushes prepared, play, buffering and completion state in one pass. Prepared state is
 * cached, so onPreparedStateChanged fires only on a change; it depends on both the playback state
 * and, when the host supplies surfaces, on a surface existing. A self-reposting ProgressUpdater on
 * the adapter's Handler refreshes positions while enabled. Play and pause use the
 * ControlDispatcher shared with TvPlaybackController, which also receives the forwarded channel,
 * position and mode calls.
 */
package exo.tv;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.video.VideoListener;

import exo.ui.TvPlaybackController;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;

/**
 * Bridges an ExoPlayer to leanback's PlayerAdapter. Play and buffering state come from the player
 * itself. Duration and position go through the TvPlaybackController, which also owns channel
 * playback.
 */
public final class ExoPlayerAdapter extends PlaybackPlayerAdapter {
    private final Context context;
    private final PlaybackChannelFragment channelFragment;
    /**
     * Package-private so ProgressUpdater can read the player directly.
     */
    final Player player;
    private Channel channel;
    /**
     * ProgressUpdater reposts itself on this handler, so every progress tick runs on the thread
     * that built the adapter.
     */
    final Handler handler;
    private final PlayerListener playerListener;
    private ControlDispatcher controlDispatcher;
    /**
     * Last prepared value reported to the callback; updatePreparedState compares against it to
     * suppress repeat notifications.
     */
    private boolean prepared;
    private final Runnable progressUpdater;
    /**
     * ProgressUpdater reads this and skips controller progress updates while detached.
     */
    boolean attachedToHost;
    TvPlaybackController controller;
    private SurfaceHolderGlueHost surfaceHost;
    /**
     * Only consulted when a SurfaceHolderGlueHost is attached; set by applySurface and
     * applySurfaceTexture, and cleared on detach.
     */
    private boolean surfaceReady;

    public ExoPlayerAdapter(PlaybackChannelFragment fragment, Context context, Player player, int updatePeriodMs, Channel channel) {
        this.context = context;
        channelFragment = fragment;
        this.player = player;
        this.channel = channel;
        handler = new Handler();
        playerListener = new PlayerListener();
        controlDispatcher = new DefaultControlDispatcher();
        // Progress ticks every updatePeriodMs (16 ms from the channel fragment) while enabled.
        progressUpdater = new ProgressUpdater(this, updatePeriodMs);
        controller = new TvPlaybackController();
        // The controller shares this dispatcher, so both route play and seek commands the same
        // way. The context must be the PlaybackActivity whose intent carries the channel.
        controller.initialize(context, controlDispatcher, player);
    }

    @Override
    public final void onAttachedToHost(PlaybackGlueHost host) {
        attachedToHost = true;
        // A host that supplies surfaces gets this adapter's listener as its holder callback, which
        // later feeds surfaceCreated and surfaceDestroyed into applySurface.
        if (host instanceof SurfaceHolderGlueHost) {
            this.surfaceHost = (SurfaceHolderGlueHost) host;
            this.surfaceHost.setSurfaceHolderCallback(playerListener);
        }
        // Pushes the current state before listening, so the host starts in step even if the player
        // was already playing or buffering.
        syncState();
        player.addListener(playerListener);
        Player.VideoComponent videoComponent = player.getVideoComponent();
        if (videoComponent != null) {
            videoComponent.addVideoListener(playerListener);
        }
    }

    @Override
    public final void onDetachedFromHost() {
        attachedToHost = false;
        player.removeListener(playerListener);
        Player.VideoComponent videoComponent = player.getVideoComponent();
        if (videoComponent != null) {
            videoComponent.removeVideoListener(playerListener);
        }
        // Drops the surface callback and host so isPrepared no longer waits on a surface from a
        // host that is gone.
        if (surfaceHost != null) {
            surfaceHost.setSurfaceHolderCallback(null);
            surfaceHost = null;
        }
        surfaceReady = false;
        // Reports buffering off and a fresh play state, so the detached host is not left showing a
        // spinner or stale state.
        PlayerAdapter.Callback callback = getCallback();
        callback.onBufferingStateChanged(this, false);
        callback.onPlayStateChanged(this);
        updatePreparedState(callback);
    }

    @Override
    public final void setProgressUpdatingEnabled(boolean enabled) {
        // Removing first keeps repeated enable calls from starting a second self-reposting loop;
        // disabling only removes.
        handler.removeCallbacks(progressUpdater);
        if (enabled) {
            handler.post(progressUpdater);
        }
    }

    @Override
    public final boolean isPlaying() {
        int playbackState = player.getPlaybackState();
        // Idle or ended never counts as playing, even with playWhenReady set, while buffering with
        // playWhenReady does.
        return playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    @Override
    public final long getDuration() {
        return controller.getDuration();
    }

    @Override
    public final long getCurrentPosition() {
        // The raw player position goes through the controller's display conversion, the same
        // mapping ProgressUpdater passes to updateProgress.
        long position = controller.getPlayerPosition();
        return controller.toDisplayPosition(position);
    }

    @Override
    public final void play() {
        // The callback hears of a change only when the dispatcher accepts the command.
        if (controlDispatcher.dispatchSetPlayWhenReady(player, true)) {
            getCallback().onPlayStateChanged(this);
        }
    }

    @Override
    public final void pause() {
        if (controlDispatcher.dispatchSetPlayWhenReady(player, false)) {
            getCallback().onPlayStateChanged(this);
        }
    }

    @Override
    public final void seekTo(long position) {
        // Seeks inside the current window only; position is in that window's milliseconds.
        controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position);
    }

    @Override
    public final long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public final boolean isPrepared() {
        // For example, with a surface host attached but no surface created yet, STATE_READY still
        // reports unprepared until surfaceCreated arrives.
        return player.getPlaybackState() != Player.STATE_IDLE && (surfaceHost == null || surfaceReady);
    }

    final void applySurface(Surface surface) {
        // A null surface marks the adapter unprepared while the host has no surface.
        surfaceReady = surface != null;
        Player.VideoComponent videoComponent = player.getVideoComponent();
        if (videoComponent != null) {
            videoComponent.setVideoSurface(surface);
        }
        updatePreparedState(getCallback());
    }

    final void applySurfaceTexture(SurfaceTexture surfaceTexture) {
        surfaceReady = surfaceTexture != null;
        Player.VideoComponent videoComponent = player.getVideoComponent();
        if (videoComponent != null) {
            videoComponent.setVideoSurface(new Surface(surfaceTexture));
        }
        updatePreparedState(getCallback());
    }

    /**
     * Prepared state is updated before the play state is reported, so the host sees preparation
     * first; onPlayCompleted fires on each sync while the state is ENDED.
     */
    final void syncState() {
        int playbackState = player.getPlaybackState();
        PlayerAdapter.Callback callback = getCallback();
        updatePreparedState(callback);
        callback.onPlayStateChanged(this);
        callback.onBufferingStateChanged(this, playbackState == Player.STATE_BUFFERING);
        if (playbackState == Player.STATE_ENDED) {
            callback.onPlayCompleted(this);
        }
    }

    private void updatePreparedState(PlayerAdapter.Callback callback) {
        boolean ready = isPrepared();
        if (prepared != ready) {
            prepared = ready;
            callback.onPreparedStateChanged(this);
        }
    }

    /**
     * Channel playback, position memory and mode calls are passed straight to the controller.
     */
    @Override
    public final void pausePlayer() {
        controller.pause();
    }

    @Override
    public final void playChannel(Channel channel, long positionMs) {
        controller.playChannel(channel, positionMs);
    }

    public final void savePosition(long positionMs) {
        controller.savePosition(positionMs);
    }

    @Override
    public final void saveCurrentPosition() {
        controller.saveCurrentPosition();
    }

    @Override
    public final long getLastPosition() {
        return controller.getLastPosition();
    }

    @Override
    public final void setTeletekaMode() {
        controller.setTeletekaMode();
    }

    @Override
    public final void setPlaybackMode(int mode) {
        controller.setMode(mode);
    }

    @Override
    public final boolean isEpgMode() {
        return controller.isEpgMode();
    }

    final class PlayerListener extends Player.DefaultEventListener implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, VideoListener {
        private ExoPlayerAdapter owner;

        PlayerListener() {
            // Keeps the enclosing adapter so every callback below acts on it.
            owner = ExoPlayerAdapter.this;
        }

        public final void surfaceCreated(SurfaceHolder holder) {
            owner.applySurface(holder.getSurface());
        }

        public final void surfaceDestroyed(SurfaceHolder holder) {
            owner.applySurface(null);
        }

        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Any change in playWhenReady or playback state triggers a full resync rather than a
            // targeted update.
            owner.syncState();
        }

        @Override
        public final void onPlayerError(ExoPlaybackException error) {
            PlayerAdapter.Callback callback = owner.getCallback();
            ErrorMessageProvider errorMessageProvider = null;
            if (errorMessageProvider != null) {
                Pair errorMessage = errorMessageProvider != null ? errorMessageProvider.getErrorMessage(error) : null;
                callback.onError(owner, (Integer) errorMessage.first, (String) errorMessage.second);
            } else {
                // Uses the exception's type as the error code, with a message built from
                // lb_media_player_error, filled with that type and the renderer index.
                callback.onError(owner, error.type, owner.context.getString(R.string.lb_media_player_error, error.type, error.rendererIndex));
            }
        }

        @Override
        public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // A new timeline can change duration as well as positions, so all three are refreshed.
            PlayerAdapter.Callback callback = owner.getCallback();
            callback.onDurationChanged(owner);
            callback.onCurrentPositionChanged(owner);
            callback.onBufferedPositionChanged(owner);
        }

        @Override
        public final void onPositionDiscontinuity(int reason) {
            // A discontinuity moves the positions but keeps the duration, so only positions are
            // refreshed.
            PlayerAdapter.Callback callback = owner.getCallback();
            callback.onCurrentPositionChanged(owner);
            callback.onBufferedPositionChanged(owner);
        }

        @Override
        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Passes on width and height only; rotation and pixel ratio are dropped.
            owner.getCallback().onVideoSizeChanged(owner, width, height);
        }

        @Override
        public final void onRenderedFirstFrame() {
        }

        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            owner.applySurfaceTexture(surface);
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells the TextureView not to release the texture itself.
            owner.applySurface(null);
            return false;
        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    static {
        // Runs once at class load, adding this module's name to ExoPlayer's registered modules.
        ExoPlayerLibraryInfo.registerModule("goog.exo.leanback");
    }
}

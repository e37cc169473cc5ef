package exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;

/**
 * The phone player's view: a SurfaceView for the video, a loading indicator, an error text and,
 * in a frame of its own, the PlaybackControlView (so the control view's grandparent is this view,
 * as PlaybackController.onSizeClicked expects). Child views from the layout (title, back button,
 * debug text) lie on top of these.
 */
public class ExoPlayerView extends FrameLayout {

    private static final int TELETEKA = 2;

    private final SurfaceView surfaceView;
    private final ProgressBar loadingView;
    private final TextView errorView;
    private final PlaybackControlView controlView;
    private final ComponentListener componentListener = new ComponentListener();
    private SimpleExoPlayer player;
    private PlaybackPreparer playbackPreparer;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
    private boolean controlsEnabled = true;

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        FrameLayout controllerFrame = new FrameLayout(context);
        controlView = new PlaybackControlView(context, null);
        controllerFrame.addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(controllerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows player on this view: its video goes to the surface, its state to the controls. */
    public final void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
            this.player.setVideoSurface(null);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
            player.setVideoSurface(surfaceView.getHolder().getSurface());
        }
        controlView.setPlayer(player);
    }

    /** Called when the user asks to play while the player is idle, for example after an error. */
    public final void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    /** Turns a player error into the text shown over the video. */
    public final void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    public final void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controlView.setVisibilityListener(listener);
    }

    public final void setPlaybackListener(PlaybackListener listener) {
        controlView.setListener(listener);
    }

    /** With false the controls hide and taps no longer bring them back. */
    public final void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        if (!enabled) {
            controlView.hide();
        }
    }

    /**
     * A tap shows the controls, or hides them when shown. While the player is idle the tap
     * prepares playback again first.
     */
    public final void toggleControls() {
        if (!controlsEnabled) {
            return;
        }
        if (player != null && player.getPlaybackState() == Player.STATE_IDLE && playbackPreparer != null) {
            playbackPreparer.preparePlayback();
        }
        if (controlView.isVisible()) {
            controlView.hide();
        } else {
            controlView.show();
        }
    }

    public final void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    /** Stops the loading indicator and shows the screen's retry button. */
    public final void showRetryButton() {
        setLoading(false);
        View retryButton = getRootView().findViewById(R.id.retry_button);
        if (retryButton != null) {
            retryButton.setVisibility(VISIBLE);
        }
    }

    /** Sets the controller mode: 0 EPG, 1 VOD, 2 teleteka. */
    public final void setMode(int mode) {
        controlView.setMode(mode);
    }

    /** Switches the controls to teleteka (recording) mode. */
    public final void enableTeletekaMode() {
        controlView.setMode(TELETEKA);
    }

    /** Moves the controls to channel's programme, offsetSeconds after its start. */
    public final void playChannel(Channel channel, long offsetSeconds) {
        controlView.playChannel(channel, offsetSeconds);
    }

    /** Called when a new programme begins: the controls follow it from offsetSeconds. */
    public final void updateProgress(Channel channel, long offsetSeconds) {
        controlView.playChannel(channel, offsetSeconds);
    }

    /** Saves the current position and pauses. */
    public final void pause() {
        if (player != null) {
            controlView.savePosition();
            player.setPlayWhenReady(false);
        }
    }

    public final void resetProgress() {
        controlView.resetPosition();
    }

    /** The saved position (ms), from which playback resumes. */
    public final long getPosition() {
        return controlView.getLastPosition();
    }

    /** The saved position (ms) from which a new stream is requested. */
    public final long getPlaybackPosition() {
        return controlView.getLastPosition();
    }

    public final boolean isPlayerReady() {
        return player != null && player.getPlaybackState() == Player.STATE_READY;
    }

    public final long getDuration() {
        return controlView.getDuration();
    }

    /** The position in the programme or video, in ms. */
    public final long getCurrentPosition() {
        return controlView.getCurrentPositionMs();
    }

    public final void seekTo(long positionMs) {
        controlView.seekTo(positionMs);
    }

    /** The text of the title view the layout puts in this view, or "" without one. */
    public final String getTitle() {
        TextView titleView = findViewById(R.id.title);
        return titleView == null ? "" : titleView.getText().toString();
    }

    /** Shows the error text while the player is in error, and hides it when the state changes. */
    private final class ComponentListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            errorView.setVisibility(GONE);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (errorMessageProvider != null) {
                Pair<Integer, String> message = errorMessageProvider.getErrorMessage(error);
                errorView.setText(message.second);
                errorView.setVisibility(VISIBLE);
            }
        }
    }
}

/*
 * An on-screen playback control bar that mirrors a Player's state and passes user input to a
 * PlaybackController, which handles the EPG, VOD and teleteka differences. The inner
 * ComponentListener receives player events, time-bar scrubbing and button clicks, and these feed
 * updatePlayPauseButtons, updateNavigation and updateProgress. All three need the view attached,
 * and the first two also need it visible. Progress refreshes itself by reposting ProgressUpdater.
 * Auto-hide is posted as HideRunnable and also recorded as an absolute uptime, so the timer
 * survives a detach and reattach. Fast-forward and rewind clicks only add to an offset held in the
 * controller and repost its seek runnable, so several quick presses collapse into one seek.
 */
package exo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.Attrs;

public class PlaybackControlView extends FrameLayout {

    private final TimeBar timeBar;
    private final TextView durationView;
    private final TextView positionView;
    private final View playView;
    private final View pauseView;
    private final View fastForwardView;
    private final View rewindView;
    private final View moreView;
    private final View sizeView;
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private final Timeline.Window window;
    /**
     * Posted to refresh progress; it is removed before each reschedule and on detach, so at most
     * one copy is pending.
     */
    private final Runnable updateProgressAction = new ProgressUpdater(this);
    /**
     * Auto-hide callback; it is cancelled on scrub start, hide and detach, and reposted by
     * hideAfterTimeout or on reattach.
     */
    private final Runnable hideAction = new HideRunnable(this);
    private final ComponentListener componentListener;
    /**
     * These values only gate the fast-forward and rewind buttons, and zero or less disables them;
     * the jump per press is the controller's fixed 15000 ms step.
     */
    private int rewindMs = 15000;
    private int fastForwardMs = 15000;
    /**
     * Delay in ms before auto-hide; zero or less keeps the controls shown until hide is called.
     */
    private int showTimeoutMs = 5000;
    private PlayerControlView.VisibilityListener visibilityListener;
    private Player player;
    private ControlDispatcher controlDispatcher;
    private boolean attached;
    /**
     * Uptime in ms at which the controls should hide, or C.TIME_UNSET when no hide is pending.
     */
    private long hideAtMs;
    /**
     * When true, progress and scrubbing span all timeline windows; onTimelineChanged resets it to
     * false.
     */
    private boolean multiWindowTimeBar;
    /**
     * True while the user drags the time bar, so progress updates leave the position label alone.
     */
    private boolean scrubbing;
    /**
     * Set when an EPG seek is requested; it blocks updateProgress until play, playChannel or a
     * non-EPG seek clears it.
     */
    private boolean seeking;
    private PlaybackController controller;

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * Reads timing values and an optional layout id from the styled attributes, inflates that
     * layout into this view and wires each control found in it to the shared ComponentListener.
     */
    private PlaybackControlView(
            Context context, AttributeSet attrs, int defStyleAttr, AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr);
        // No hide is scheduled until show is called.
        hideAtMs = C.TIME_UNSET;
        int controllerLayoutId = R.layout.exo_player_control_view;

        if (playbackAttrs != null) {
            TypedArray array =
                    context.getTheme().obtainStyledAttributes(playbackAttrs, Attrs.playbackControlView, 0, 0);
            // Missing attributes keep the field defaults; recycling in finally releases the array
            // even if a read throws.
            try {
                rewindMs = array.getInt(9, rewindMs);
                fastForwardMs = array.getInt(3, fastForwardMs);
                showTimeoutMs = array.getInt(12, showTimeoutMs);
                controllerLayoutId = array.getResourceId(1,
                        controllerLayoutId);
            } finally {
                array.recycle();
            }
        }
        window = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, PolboxApp.getLocale());
        componentListener = new ComponentListener();
        controlDispatcher = new DefaultControlDispatcher();
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        // Lets focusable buttons inside the inflated layout take focus before this container does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        durationView = findViewById(R.id.exo_duration);
        positionView = findViewById(R.id.exo_position);
        timeBar = findViewById(R.id.exo_progress);

        // Each control is optional: a layout without that id leaves the field null, and later code
        // checks for null.
        if (timeBar != null) {
            timeBar.addListener(componentListener);
        }

        playView = findViewById(R.id.exo_play);

        if (playView != null) {
            playView.setOnClickListener(componentListener);
        }

        pauseView = findViewById(R.id.exo_pause);

        if (pauseView != null) {
            pauseView.setOnClickListener(componentListener);
        }

        moreView = findViewById(R.id.exo_more);

        if (moreView != null) {
            moreView.setOnClickListener(componentListener);
        }

        sizeView = findViewById(R.id.exo_size);

        if (sizeView != null) {
            sizeView.setOnClickListener(componentListener);
        }

        rewindView = findViewById(R.id.exo_rew);

        if (rewindView != null) {
            rewindView.setOnClickListener(componentListener);
        }

        fastForwardView = findViewById(R.id.exo_ffwd);

        if (fastForwardView != null) {
            fastForwardView.setOnClickListener(componentListener);
        }

        // The controller starts with no player and gets it from setPlayer; initializing reads the
        // hosting activity and, outside VOD, the channel from its intent.
        controller = new PlaybackController();
        controller.initialize(context, controlDispatcher, null);
    }

    public final void setPlayer(Player player) {
        // Setting the same player again returns early, so its listener is never registered twice.
        if (this.player == player) {
            return;
        }

        // Detach from the old player first so it stops driving this view.
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }

        this.player = player;

        if (player != null) {
            player.addListener(componentListener);
        }

        // The controller recomputes its EPG offset for the new player before the display
        // refreshes.
        controller.setPlayer(player);
        updateAll();
    }

    public final void setVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public final int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public final void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;

        // Restarts the countdown with the new value only while the controls are showing.
        if (isVisible()) {
            hideAfterTimeout();
        }
    }

    public final void show() {
        final boolean wasHidden = !isVisible();

        // Only the hidden-to-visible change notifies the listener, refreshes every part, moves
        // focus to play or pause and offers the one-time tooltip.
        if (wasHidden) {
            setVisibility(VISIBLE);

            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }

            updateAll();
            requestPlayPauseFocus();
            controller.showTooltip(moreView);
        }

        // Runs on every call, so showing controls that are already visible extends them by a full
        // timeout.
        hideAfterTimeout();
    }

    public final void hide() {
        if (isVisible()) {
            setVisibility(GONE);

            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }

            // Clearing hideAtMs as well stops onAttachedToWindow from scheduling a stale hide.
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
            controller.hideTooltip();
        }
    }

    public final boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        // Drops any pending hide so that only the newest timeout counts.
        removeCallbacks(hideAction);

        if (showTimeoutMs > 0) {
            // Recorded even while detached, so reattaching posts only the remaining time; a 5000
            // ms timeout at uptime 100000 gives 105000.
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;

            if (attached) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    /**
     * The first two updates return early when hidden or detached, while updateProgress needs only
     * attachment, a player and play-when-ready.
     */
    private void updateAll() {
        updatePlayPauseButtons();
        updateNavigation();
        updateProgress();
    }

    private void updatePlayPauseButtons() {
        if (!isVisible() || !attached) {
            return;
        }

        final boolean playing = player != null && player.getPlayWhenReady();
        boolean requestPlayPauseFocus = false;

        if (playView != null) {
            // If the button about to be hidden holds focus (play while playing, pause while
            // paused), focus moves to the one now shown so it is not lost.
            requestPlayPauseFocus |= playing && playView.isFocused();
            playView.setVisibility(playing ? GONE : VISIBLE);
        }

        if (pauseView != null) {
            requestPlayPauseFocus |= !playing && pauseView.isFocused();
            pauseView.setVisibility(playing ? VISIBLE : GONE);
        }

        if (requestPlayPauseFocus) {
            requestPlayPauseFocus();
        }
    }

    private void updateNavigation() {
        if (!isVisible() || !attached) {
            return;
        }

        final Timeline currentTimeline = player != null ? player.getCurrentTimeline() : null;
        final boolean haveNonEmptyTimeline = currentTimeline != null && !currentTimeline.isEmpty();

        if (haveNonEmptyTimeline) {
            // Loads the current window into the shared window object; the controls hide while an
            // ad plays.
            currentTimeline.getWindow(player.getCurrentWindowIndex(), window);

            if (player.isPlayingAd()) {
                hide();
            }
        }

        // In EPG mode seeking needs a channel with archive and timeline; otherwise it is refused
        // only when the activity's EPG lock is on and the first window plays.
        boolean allowsSeeking = controller.canSeek(player);
        // The more button is disabled in VOD mode; setButtonEnabled also dims disabled buttons to
        // 0.3 alpha and makes each one visible.
        setButtonEnabled(!controller.isVodMode(), moreView);
        setButtonEnabled(true, sizeView);
        setButtonEnabled(fastForwardMs > 0 && allowsSeeking, fastForwardView);
        setButtonEnabled(rewindMs > 0 && allowsSeeking, rewindView);
        if (timeBar != null) {
            timeBar.setEnabled(allowsSeeking);
        }
    }

    /**
     * Pushes duration, position and buffered position to the labels and time bar, then schedules
     * its own next run.
     */
    final void updateProgress() {
        // Returns while paused, detached, without a player or during a pending EPG seek, and
        // schedules nothing then, so a later player event or call must restart the ticks.
        if (player == null || !attached || !player.getPlayWhenReady() || seeking) {
            return;
        }

        long position = 0;
        long bufferedPosition = 0;
        long duration = 0;

        if (player != null) {
            // EPG times come from the controller: duration is the program length, and position is
            // the relative offset plus, for an archived non-live program with a timeline, the
            // player position.
            if (controller.isEpgMode()) {
                long offset = controller.getRelativePosition();
                duration = controller.getDuration();
                position = controller.toAbsolutePosition(offset);
                bufferedPosition = position;
            } else {
                long currentWindowTimeBarOffsetUs = 0;
                long durationUs = 0;
                Timeline timeline = player.getCurrentTimeline();

                if (!timeline.isEmpty()) {
                    int currentWindowIndex = player.getCurrentWindowIndex();
                    // With a single-window bar only the current window counts, so its offset stays
                    // 0 and the duration is that window's own.
                    int firstWindowIndex = multiWindowTimeBar ? 0 : currentWindowIndex;
                    int lastWindowIndex = multiWindowTimeBar ? timeline.getWindowCount() - 1 :
                            currentWindowIndex;

                    // The current window's offset is the sum of the windows before it; windows of
                    // 30 s and 20 s with current index 1 give offset 30 s and total 50 s.
                    for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                        if (i == currentWindowIndex) {
                            currentWindowTimeBarOffsetUs = durationUs;
                        }

                        timeline.getWindow(i, window);

                        // An unknown window duration ends the sum, which the assertion allows only
                        // for a single-window bar.
                        if (window.durationUs == C.TIME_UNSET) {
                            Assertions.checkState(!multiWindowTimeBar);
                            break;
                        }

                        durationUs += window.durationUs;
                    }
                }

                duration = C.usToMs(durationUs);
                position = C.usToMs(currentWindowTimeBarOffsetUs);
                bufferedPosition = position;

                // During an ad the bar shows the content position, with nothing buffered beyond
                // it.
                if (player.isPlayingAd()) {
                    position += player.getContentPosition();
                    bufferedPosition = position;
                } else {
                    position += player.getCurrentPosition();
                    bufferedPosition += player.getBufferedPosition();
                }
            }
        }

        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        }

        // Keeps the label that the scrub handlers set while the user drags.
        if (positionView != null && !scrubbing) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        }

        if (timeBar != null) {
            timeBar.setPosition(position);
            timeBar.setBufferedPosition(bufferedPosition);
            timeBar.setDuration(duration);
        }

        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();

        // Idle and ended players get no further ticks.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs = 1000;

            // While playing, the next tick aims at the next whole second of position: 12350 ms
            // gives 650 ms, while 12900 ms gives 100, which is under 200, so 1100 is used.
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                long mod = position % 1000;
                delayMs = 1000 - mod;

                if (delayMs < 200) {
                    delayMs += 1000;
                }
            }

            postDelayed(updateProgressAction, delayMs);
        }

        // In EPG mode, reaching the program length asks the activity to move to the next program.
        controller.checkProgramEnd(position, duration);
    }

    /**
     * Focuses whichever of play or pause is shown for the current state; when paused, play gets
     * focus.
     */
    private void requestPlayPauseFocus() {
        boolean playing = player != null && player.getPlayWhenReady();

        if (!playing && playView != null) {
            playView.requestFocus();
        } else if (playing && pauseView != null) {
            pauseView.requestFocus();
        }
    }

    /**
     * Null controls are skipped; a disabled button stays visible but dimmed.
     */
    private void setButtonEnabled(boolean enabled, View view) {
        if (view == null) {
            return;
        }

        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.3f);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Seeks within the current window and needs a non-null player.
     */
    private void seekToPosition(long positionMs) {
        seekToWindow(player.getCurrentWindowIndex(), positionMs);
    }

    private void seekToWindow(int windowIndex, long positionMs) {
        // EPG seeks become new stream requests through the controller, and the seeking flag holds
        // off progress updates meanwhile.
        if (controller.isEpgMode()) {
            seeking = true;
            controller.seekTo(positionMs);
            return;
        }

        seeking = false;

        // A rejected seek leaves the old position, so progress is redrawn at once.
        if (!controlDispatcher.dispatchSeekTo(player, windowIndex, positionMs)) {
            // The seek was rejected.
            updateProgress();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // Resumes a hide scheduled while detached: an overdue hide happens now, otherwise the rest
        // is posted; hideAtMs 105000 at uptime 103000 posts 2000.
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();

            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }

        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Pending callbacks are dropped, but hideAtMs is kept so that reattaching can restore the
        // timer.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public final boolean isFirstWindow() {
        return controller.isFirstWindow();
    }

    /**
     * Clears the pending-seek flag after handing over the channel, so the progress refresh that
     * follows is not skipped.
     */
    public final void playChannel(Channel channel, long epgOffsetMs) {
        controller.playChannel(channel, epgOffsetMs);
        seeking = false;
        updateProgress();
    }

    /**
     * Also clears the pending EPG seek flag, though progress waits for the next player event.
     */
    public final void play() {
        controller.play();
        seeking = false;
    }

    public final void setMode(int mode) {
        controller.setMode(mode);
    }

    public final long getLastPosition() {
        return controller.getLastPosition();
    }

    public final void savePosition() {
        controller.saveCurrentPosition();
    }

    public final void resetPosition() {
        controller.resetPosition();
    }

    public final void seekTo(long positionMs) {
        seekToPosition(positionMs);
    }

    public final long getDuration() {
        return controller.getDuration();
    }

    /**
     * Player position plus the EPG offset, which is 0 outside EPG mode.
     */
    public final long getCurrentPositionMs() {
        return controller.getPlayerPosition() + controller.getEpgOffset();
    }

    public final boolean canSeek() {
        return controller.canSeek(player);
    }

    public final void setListener(PlaybackListener listener) {
        controller.setListener(listener);
    }

    /**
     * One listener for player events, time-bar scrubbing and button clicks, sharing the enclosing
     * view's fields.
     */
    final class ComponentListener extends Player.DefaultEventListener implements OnClickListener, TimeBar.OnScrubListener {
        @Override
        public final void onScrubStart(TimeBar timeBar, long position) {
            // Dragging cancels auto-hide; onScrubStop restarts it.
            removeCallbacks(hideAction);
            scrubbing = true;
        }

        @Override
        public final void onScrubMove(TimeBar timeBar, long position) {
            // The first label is the distance from the current playback point: scrubbing to 600000
            // with player position 100000 and EPG offset 400000 gives 100000.
            String epgTime = AppUtils.formatDuration(position - controller.getPlayerPosition
                    () - controller.getEpgOffset());
            String playerTime = Util.getStringForTime(formatBuilder, formatter, position);

            if (positionView != null) {
                positionView.setText(playerTime);
            }

            controller.updateTimeLabels(epgTime, playerTime);
        }

        @Override
        public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            String epgTime = AppUtils.formatDuration(position - controller.getPlayerPosition
                    () - controller.getEpgOffset());
            String playerTime = Util.getStringForTime(formatBuilder, formatter, position);

            if (positionView != null) {
                positionView.setText(playerTime);
            }

            controller.updateTimeLabels(epgTime, playerTime);
            // Cleared before seeking so the next progress update may rewrite the position label.
            scrubbing = false;

            if (!canceled && player != null) {
                // In EPG mode the bar position is passed straight through as a program-relative
                // time.
                if (controller.isEpgMode()) {
                    seekToPosition(position);
                } else {
                    Timeline timeline = player.getCurrentTimeline();
                    int windowIndex;

                    // Walks the windows, subtracting durations until the position fits, and clamps
                    // to the last window's end; windows of 5000 and 4000 with position 7000 give
                    // window 1 at 2000.
                    if (multiWindowTimeBar && !timeline.isEmpty()) {
                        int windowCount = timeline.getWindowCount();
                        windowIndex = 0;

                        while (true) {
                            long windowDuration = timeline.getWindow(windowIndex,
                                    window).getDurationMs();

                            if (position < windowDuration) {
                                break;
                            } else if (windowIndex == windowCount - 1) {
                                // This is the last window.
                                position = windowDuration;
                                break;
                            }

                            position -= windowDuration;
                            windowIndex++;
                        }
                    } else {
                        windowIndex = player.getCurrentWindowIndex();
                    }

                    seekToWindow(windowIndex, position);
                }
            }

            // Asks the listener to hide the OSD after 1000 ms, then restarts the auto-hide
            // countdown.
            controller.scheduleUpdate();
            hideAfterTimeout();
        }

        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // A play or pause change can restart the progress ticks that updateProgress stopped
            // while paused.
            updatePlayPauseButtons();
            updateProgress();
        }

        @Override
        public final void onTimelineChanged(Timeline timeline, Object manifest) {
            updateNavigation();

            // The bar is kept single-window whenever a player is attached.
            if (player != null) {
                multiWindowTimeBar = false;
            }

            updateProgress();
        }

        @Override
        public final void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
            // A jump may change the window or ad state, so navigation is checked again before
            // progress.
            updateNavigation();
            updateProgress();
        }

        // OnClickListener implementation

        @Override
        public final void onClick(View view) {
            // With no player, a click only restarts the auto-hide timer.
            if (player != null) {
                if (sizeView == view) {
                    controller.onSizeClicked(PlaybackControlView.this);
                } else if (moreView == view) {
                    // Hides now and once more after 200 ms, then has the controller dismiss its
                    // tooltip and notify the listener.
                    hide();
                    postDelayed(new DelayedHideRunnable(PlaybackControlView.this), 200);
                    controller.hideControls();
                } else if (fastForwardView == view) {
                    if (fastForwardMs > 0) {
                        // Each press adds 15000 ms to the controller's pending offset and reposts
                        // its seek runnable, so the seek fires 1500 ms after the last press; three
                        // quick presses make one 45000 ms jump.
                        long offset = controller.adjustSeekOffset(true);
                        removeCallbacks(controller.seekRunnable);
                        postDelayed(controller.seekRunnable, 1500);
                        String epgTime = AppUtils.formatDuration(offset);
                        // The preview time is the target clamped to the duration, and the first
                        // label shows the offset itself.
                        String playerTime = Util.getStringForTime(formatBuilder, formatter, Math.min
                                (controller.getEpgOffset()
                                        + controller.getPlayerPosition() + offset, controller.getDuration()));
                        controller.updateTimeLabels(epgTime, playerTime);
                    }
                } else if (rewindView == view) {
                    if (rewindMs > 0) {
                        long offset = controller.adjustSeekOffset(false);
                        removeCallbacks(controller.seekRunnable);
                        postDelayed(controller.seekRunnable, 1500);
                        String epgTime = AppUtils.formatDuration(offset);
                        // Rewind clamps the preview target at 0 instead.
                        String playerTime = Util.getStringForTime(formatBuilder, formatter, Math.max
                                (controller.getEpgOffset()
                                        + controller.getPlayerPosition() + offset, 0));
                        controller.updateTimeLabels(epgTime, playerTime);
                    }
                } else if (playView == view) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);

                    // In EPG mode, playing again requests the stream from the saved position.
                    if (controller.isEpgMode()) {
                        seekToPosition(controller.getLastPosition());
                    }
                } else if (pauseView == view) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);
                    // Saving on pause gives a later EPG play its resume point.
                    controller.saveCurrentPosition();
                }
            }

            hideAfterTimeout();
        }
    }
}

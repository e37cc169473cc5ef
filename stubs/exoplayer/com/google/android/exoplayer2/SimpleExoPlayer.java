// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.SimpleExoPlayer: a player that keeps time but decodes nothing.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player of media sources. This host cannot decode or show video, so the player reads no media:
 * prepare makes one timeline window per URI of the source (of unknown duration), goes from
 * buffering to ready on the main looper, and the position advances with the clock while ready and
 * playWhenReady is set. Events go to the listeners on the main looper.
 */
public class SimpleExoPlayer implements Player, Player.VideoComponent {

    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };

    private MediaSource mediaSource;
    private UriTimeline timeline = new UriTimeline(Collections.<Uri>emptyList());
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    /** Position in the current window at clockBaseMs. */
    private long positionMs;
    /** SystemClock.elapsedRealtime() when positionMs was taken. */
    private long clockBaseMs;
    private ExoPlaybackException playbackError;
    private Surface surface;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    /**
     * Prepares source for playback: the timeline gets one window per URI, the state becomes
     * buffering and, on the next main-looper turn, ready. With resetPosition playback starts from
     * the first window; else a position set by an earlier seekTo is kept.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacks(becomeReady);
        this.mediaSource = mediaSource;
        playbackError = null;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        timeline = new UriTimeline(mediaSource.getUris());
        if (windowIndex >= timeline.getWindowCount()) {
            windowIndex = 0;
            positionMs = 0;
        }
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        setState(STATE_BUFFERING);
        handler.post(becomeReady);
    }

    /** The source last prepared, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            clockBaseMs = SystemClock.elapsedRealtime();
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /** Seeks; before prepare the position is kept for it. C.TIME_UNSET means the window start. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        clockBaseMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    /** Goes idle; with reset the source, timeline and position are dropped too. */
    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(becomeReady);
        positionMs = getCurrentPosition();
        if (reset) {
            mediaSource = null;
            playbackError = null;
            windowIndex = 0;
            positionMs = 0;
            timeline = new UriTimeline(Collections.<Uri>emptyList());
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_RESET);
            }
        }
        setState(STATE_IDLE);
    }

    /** Frees the player: it goes idle without telling its listeners, and must not be used again. */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        mediaSource = null;
        surface = null;
        listeners.clear();
        videoListeners.clear();
        analyticsListeners.clear();
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        return timeline.isEmpty() ? C.TIME_UNSET : timeline.getWindow(windowIndex, new Timeline.Window()).getDurationMs();
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            return positionMs + SystemClock.elapsedRealtime() - clockBaseMs;
        }
        return positionMs;
    }

    /** Nothing is loaded ahead of the playing position. */
    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return !timeline.isEmpty() && timeline.getWindow(windowIndex, new Timeline.Window()).isSeekable;
    }

    /** No ads are inserted. */
    @Override
    public boolean isPlayingAd() {
        return false;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** One seekable window of unknown duration per URI. */
    private static final class UriTimeline extends Timeline {
        private final List<Uri> uris;

        UriTimeline(List<Uri> uris) {
            this.uris = uris;
        }

        @Override
        public int getWindowCount() {
            return uris.size();
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            uris.get(windowIndex);
            window.durationUs = C.TIME_UNSET;
            window.isSeekable = true;
            return window;
        }
    }
}

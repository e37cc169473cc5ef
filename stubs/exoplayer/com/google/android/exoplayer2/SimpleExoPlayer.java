// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.SimpleExoPlayer: a player that loads its media and keeps time but decodes nothing.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player of media sources. This host cannot decode or show video, so the player only loads what
 * each URI of the source names: prepare goes to buffering and reads the URIs over HTTP on a
 * background thread. A failed load makes the player idle with a source error; else the timeline
 * gets one window per URI, whose duration is the sum of the segments of a playlist that ends
 * (#EXT-X-ENDLIST) and unknown for any other (a live stream), and the player is ready. The
 * position advances with the clock while ready and playWhenReady is set; at the end of a window of
 * known duration the next window plays, after the last the player has ended. Events go to the
 * listeners on the main looper.
 */
public class SimpleExoPlayer implements Player, Player.VideoComponent {

    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    /** Runs when the current window has played to its end. */
    private final Runnable windowEnded = new Runnable() {
        @Override
        public void run() {
            if (windowIndex + 1 < timeline.getWindowCount()) {
                windowIndex++;
                positionMs = 0;
                clockBaseMs = SystemClock.elapsedRealtime();
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
                scheduleWindowEnd();
            } else {
                setState(STATE_ENDED);
            }
        }
    };

    private MediaSource mediaSource;
    private LoadedTimeline timeline = new LoadedTimeline(new long[0]);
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
     * Prepares source for playback: the state becomes buffering while a background thread loads
     * the source's URIs; then the player is ready with their timeline, or idle with the error.
     * With resetPosition playback starts from the first window; else a position set by an earlier
     * seekTo is kept.
     */
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacksAndMessages(null);
        this.mediaSource = mediaSource;
        playbackError = null;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        setState(STATE_BUFFERING);
        final List<Uri> uris = mediaSource.getUris();
        new Thread(() -> {
            long[] durationsUs = new long[uris.size()];
            IOException error = null;
            try {
                for (int i = 0; i < durationsUs.length; i++) {
                    durationsUs[i] = loadDurationUs(uris.get(i));
                }
            } catch (IOException e) {
                error = e;
            }
            IOException failure = error;
            handler.post(() -> loaded(mediaSource, durationsUs, failure));
        }, "SimpleExoPlayerLoader").start();
    }

    /**
     * Reads the media at uri over HTTP: the duration (us) of a playlist that ends is the sum of its
     * #EXTINF segments; other media, a live playlist among them, have none (C.TIME_UNSET).
     */
    private static long loadDurationUs(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("Response code " + connection.getResponseCode() + ": " + uri);
            }
            double seconds = 0;
            boolean ended = false;
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",", 2)[0]);
                }
                ended |= line.startsWith("#EXT-X-ENDLIST");
            }
            return ended ? Math.round(seconds * 1000000) : C.TIME_UNSET;
        } catch (NumberFormatException e) {
            throw new IOException("Malformed playlist: " + uri, e);
        } finally {
            connection.disconnect();
        }
    }

    /** The load of source ended; it counts only if the player still waits for that source. */
    private void loaded(MediaSource source, long[] durationsUs, IOException error) {
        if (source != mediaSource || playbackState != STATE_BUFFERING) {
            return;
        }
        if (error != null) {
            ExoPlaybackException failure = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, error, C.INDEX_UNSET);
            playbackError = failure;
            setState(STATE_IDLE);
            for (EventListener listener : listeners) {
                listener.onPlayerError(failure);
            }
            return;
        }
        timeline = new LoadedTimeline(durationsUs);
        if (windowIndex >= timeline.getWindowCount()) {
            windowIndex = 0;
            positionMs = 0;
        }
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        setState(STATE_READY);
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
            scheduleWindowEnd();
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
        scheduleWindowEnd();
    }

    /** Goes idle; with reset the source, timeline and position are dropped too. */
    @Override
    public void stop(boolean reset) {
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        if (reset) {
            mediaSource = null;
            playbackError = null;
            windowIndex = 0;
            positionMs = 0;
            timeline = new LoadedTimeline(new long[0]);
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
        scheduleWindowEnd();
    }

    /** Plans the end of the current window while it plays and its duration is known. */
    private void scheduleWindowEnd() {
        handler.removeCallbacks(windowEnded);
        long durationMs = getDuration();
        if (playbackState == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
            handler.postDelayed(windowEnded, Math.max(0, durationMs - getCurrentPosition()));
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

    /** One seekable window per loaded URI, with the duration its media gave. */
    private static final class LoadedTimeline extends Timeline {
        private final long[] durationsUs;

        LoadedTimeline(long[] durationsUs) {
            this.durationsUs = durationsUs;
        }

        @Override
        public int getWindowCount() {
            return durationsUs.length;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            window.durationUs = durationsUs[windowIndex];
            window.isSeekable = true;
            return window;
        }
    }
}

// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.Player: the player interface, its states and listeners.
package com.google.android.exoplayer2;

import android.view.Surface;

import androidx.annotation.IntDef;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A media player: play state, position in a timeline of windows, and listeners of its changes. */
public interface Player {

    /** No media is prepared. */
    int STATE_IDLE = 1;
    /** Prepared, but not yet able to play from the current position. */
    int STATE_BUFFERING = 2;
    /** Able to play at once from the current position. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** The position jumped because the player moved on to the next window. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** The position jumped because of a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    /** The timeline changed because a media source was prepared. */
    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    /** The timeline changed because the player was reset. */
    int TIMELINE_CHANGE_REASON_RESET = 1;

    /** Why the position jumped. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DISCONTINUITY_REASON_PERIOD_TRANSITION, DISCONTINUITY_REASON_SEEK})
    @interface DiscontinuityReason {
    }

    /** Listener of player events; every method has an empty default. */
    interface EventListener {

        /** The timeline or its manifest changed. */
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        /** The available or selected tracks changed. */
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /** playWhenReady or the playback state changed. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** The player failed; it is idle afterwards. */
        default void onPlayerError(ExoPlaybackException error) {
        }

        /** The position jumped other than by playing on. */
        default void onPositionDiscontinuity(int reason) {
        }
    }

    /** An EventListener base that also offers the older two-argument onTimelineChanged. */
    abstract class DefaultEventListener implements EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            onTimelineChanged(timeline, manifest);
        }

        /** Called from the three-argument form, for listeners that do not care about the reason. */
        @Deprecated
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }
    }

    /** The video output side of a player. */
    interface VideoComponent {

        void addVideoListener(VideoListener listener);

        void removeVideoListener(VideoListener listener);

        /** Sets the surface video is drawn on, or null to detach it. */
        void setVideoSurface(Surface surface);
    }

    /** The video component, or null when the player has no video output. */
    VideoComponent getVideoComponent();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    /** The error that made the player idle, or null. */
    ExoPlaybackException getPlaybackError();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Seeks within the current window. */
    void seekTo(long positionMs);

    /** Seeks to a position in a window; C.TIME_UNSET means the window's default position. */
    void seekTo(int windowIndex, long positionMs);

    /** Stops playback; with reset the media source and position are dropped too. */
    void stop(boolean reset);

    void release();

    Timeline getCurrentTimeline();

    int getCurrentWindowIndex();

    /** Duration of the current window in ms, or C.TIME_UNSET when not known. */
    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    boolean isCurrentWindowSeekable();

    boolean isPlayingAd();

    long getContentPosition();
}

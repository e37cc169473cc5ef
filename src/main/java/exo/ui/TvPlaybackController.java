package exo.ui;

import android.content.Context;

import androidx.leanback.app.PlaybackChannelFragment;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;

import exo.tv.PlaybackActivity;

/**
 * The PlaybackController of the TV channel player (exo.tv.ExoPlayerAdapter), under the names that
 * adapter uses. The mode logic is the phone controller's; only the end of a programme goes to the
 * TV fragment instead of the phone activity.
 */
public class TvPlaybackController extends PlaybackController {

    private static final int TELETEKA = 2;

    /** Same as initialize: the context must be the PlaybackActivity whose intent carries the channel. */
    public final void init(Context context, ControlDispatcher controlDispatcher, Player player) {
        initialize(context, controlDispatcher, player);
    }

    /**
     * The position the controls show for a player position: for an archived EPG programme with a
     * timeline the programme offset plus the player position, otherwise the relative position
     * (live: time since the programme start; outside EPG mode: the player position).
     */
    public final long toDisplayPosition(long playerPositionMs) {
        long relative = getRelativePosition();
        return isEpgMode() && !channel.isLive() && channel.hasTimeLine() ? relative + playerPositionMs : relative;
    }

    /** Stops playing after a failed stream request; the player keeps its media. */
    public final void release() {
        dispatcher.dispatchSetPlayWhenReady(player, false);
    }

    public final void setPosition(long positionMs) {
        savePosition(positionMs);
    }

    /** Saves the current position, so a later request resumes from it. */
    public final void playCurrent() {
        saveCurrentPosition();
    }

    public final long getPositionMs() {
        return getLastPosition();
    }

    /** Switches to teleteka (recording) mode. */
    public final void toggleFavorite() {
        setMode(TELETEKA);
    }

    /** Sets the mode: 0 EPG, 1 VOD, 2 teleteka. */
    public final void setResizeMode(int mode) {
        setMode(mode);
    }

    /** True while a channel plays by its EPG: seeks then become new stream requests. */
    public final boolean hasChannel() {
        return isEpgMode();
    }

    /**
     * In EPG mode, a position at or past the programme's end hands over to the next programme of
     * the channel fragment. The start passed is in seconds, like the EPG times.
     */
    public final void updateProgress(long positionMs, long durationMs) {
        if (isEpgMode() && positionMs >= durationMs) {
            PlaybackChannelFragment fragment = (PlaybackChannelFragment) ((PlaybackActivity) activity).getPlaybackFragment();
            fragment.programEnded(channel, channel.getEpgStart() + durationMs / 1000);
        }
    }
}

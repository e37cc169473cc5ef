package exo.ui;

import androidx.leanback.app.PlaybackChannelFragment;

import exo.tv.PlaybackActivity;

/**
 * The PlaybackController of the TV channel player (exo.tv.ExoPlayerAdapter). The mode logic is the
 * phone controller's; only the end of a programme goes to the TV fragment instead of the phone
 * activity.
 */
public class TvPlaybackController extends PlaybackController {

    private static final int TELETEKA = 2;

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
    public final void pause() {
        dispatcher.dispatchSetPlayWhenReady(player, false);
    }

    /** Switches to teleteka (recording) mode. */
    public final void setTeletekaMode() {
        setMode(TELETEKA);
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

/*
 * Extends the leanback PlayerAdapter with the channel operations TV playback needs: playing a
 * channel at an EPG position, pausing, saving positions and switching modes.
 */
package exo.tv;

import androidx.leanback.media.PlayerAdapter;

import tv.pelrazo.entities.Channel;

public abstract class PlaybackPlayerAdapter extends PlayerAdapter {

    public abstract void playChannel(Channel channel, long epgPosition);

    public abstract void pausePlayer();

    public abstract long getLastPosition();

    public abstract boolean isEpgMode();

    public abstract void saveCurrentPosition();

    public abstract void setTeletekaMode();

    public abstract void setPlaybackMode(int mode);
}

package exo.tv;

import androidx.leanback.media.PlayerAdapter;

import tv.pelrazo.entities.Channel;

/**
 * Adds channel playback and channel controls to leanback's PlayerAdapter.
 */
public abstract class PlaybackPlayerAdapter extends PlayerAdapter {

    public abstract void playChannel(Channel channel, long epgPosition);

    public abstract void release();

    public abstract long getPositionMs();

    public abstract boolean hasChannel();

    public abstract void playCurrent();

    public abstract void toggleFavorite();

    public abstract void setResizeMode(int resizeMode);
}

package tv.pelrazo.listeners;

import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;

/**
 * The player of channels: it is told which programme to play, from which time (Unix seconds).
 */
public interface PlayerHost {
    /** Plays the channel from the given time; the EPG item is null when none is known. */
    void onNewProgram(Channel channel, long utcTime, EpgItemRealm epgItem);
}

package tv.pelrazo.common;

/**
 * An item of a video catalogue (VOD, ivi, Start) as lists, details and players show it.
 */
public interface MediaItem {
    int getId();

    String getTitle();
}

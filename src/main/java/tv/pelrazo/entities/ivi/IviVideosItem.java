package tv.pelrazo.entities.ivi;

import java.util.ArrayList;

import tv.pelrazo.entities.Error;

/**
 * A list of ivi videos (a genre page, favourites, search, the episodes of a series).
 */
public class IviVideosItem {
    private Error error;
    private ArrayList<IviVodItem> result;

    public Error getError() {
        return error;
    }

    public ArrayList<IviVodItem> getVideos() {
        return result;
    }
}

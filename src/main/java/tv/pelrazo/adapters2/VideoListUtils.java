package tv.pelrazo.adapters2;

import java.util.ArrayList;
import java.util.List;

import tv.pelrazo.entities.Video;
import tv.pelrazo.entities.VodItem;

/**
 * Turns the videos (episodes) of a film into catalogue items.
 */
public final class VideoListUtils {

    private VideoListUtils() {
    }

    /** One item per video, in order, with the video's id and title; null gives an empty list. */
    public static ArrayList<VodItem> toVodItems(List<Video> videos) {
        ArrayList<VodItem> items = new ArrayList<>();
        if (videos != null) {
            for (Video video : videos) {
                items.add(new VodItem(video.getId(), video.getTitle(), null, null));
            }
        }
        return items;
    }
}

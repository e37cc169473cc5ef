/*
 * Holds one Start film, series or season and lets it move between Android components as a Parcel.
 * writeToParcel and the Parcel constructor move every field in one fixed order, so the two must
 * always change together. The two pictures travel as Vertical parcelables and the episodes as a
 * typed list of StartSeriesItem, which flattens its own picture.
 */
package tv.pelrazo.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.start.film.StartSeriesItem;

/**
 * A Start film or series, or one season of a series (then items holds its episodes). url and
 * playbackOptions are paths under the Start address: the item's details and its playlists.
 */
public class StartVodItem implements MediaItem, Parcelable {
    private int id;
    private String title;
    private String description;
    private String url;
    private String playbackOptions;
    /** The id the Start favourites take. */
    private String contentId;
    private Vertical vertical;
    private Vertical thumbnail;
    private String poster;
    private String background;
    private int year;
    private String durationMinutes;
    private String ratingAge;
    /** Announced, not yet playable. */
    private boolean preview;
    private boolean inFavoritelist;
    private List<StartSeriesItem> items;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getPlaybackOptions() {
        return playbackOptions;
    }

    public String getContentId() {
        return contentId;
    }

    public Vertical getVertical() {
        return vertical;
    }

    public Vertical getThumbnail() {
        return thumbnail;
    }

    public String getPoster() {
        return poster;
    }

    public String getBackground() {
        return background;
    }

    public int getYear() {
        return year;
    }

    public String getDurationMinutes() {
        return durationMinutes;
    }

    public String getRatingAge() {
        return ratingAge;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isInFavoritelist() {
        return inFavoritelist;
    }

    public List<StartSeriesItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(playbackOptions);
        dest.writeString(contentId);
        dest.writeParcelable(vertical, flags);
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(poster);
        dest.writeString(background);
        dest.writeInt(year);
        dest.writeString(durationMinutes);
        dest.writeString(ratingAge);
        // Each flag travels as an int, 1 for true and 0 for false, and the constructor below turns
        // any non-zero value back into true.
        dest.writeInt(preview ? 1 : 0);
        dest.writeInt(inFavoritelist ? 1 : 0);
        // Writes the episode count and then each episode through StartSeriesItem.writeToParcel; a
        // null list is written as a marker, so createTypedArrayList gives null back rather than an
        // empty list.
        dest.writeTypedList(items);
    }

    /**
     * Must read exactly the fields writeToParcel writes, in the same order; a Parcel carries no
     * field names, so one mismatch shifts every later value into the wrong field.
     */
    protected StartVodItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        playbackOptions = in.readString();
        contentId = in.readString();
        // Both pictures are read with the Vertical class loader, matching the two writeParcelable
        // calls; a picture written as null comes back as null.
        vertical = in.readParcelable(Vertical.class.getClassLoader());
        thumbnail = in.readParcelable(Vertical.class.getClassLoader());
        poster = in.readString();
        background = in.readString();
        year = in.readInt();
        durationMinutes = in.readString();
        ratingAge = in.readString();
        preview = in.readInt() != 0;
        inFavoritelist = in.readInt() != 0;
        // Rebuilds the episodes through StartSeriesItem.CREATOR, so each episode is read by its
        // own Parcel constructor.
        items = in.createTypedArrayList(StartSeriesItem.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild items from a Parcel; newArray gives
     * an array of the asked size with every slot null.
     */
    public static final Creator<StartVodItem> CREATOR = new Creator<StartVodItem>() {
        @Override
        public StartVodItem createFromParcel(Parcel in) {
            return new StartVodItem(in);
        }

        @Override
        public StartVodItem[] newArray(int size) {
            return new StartVodItem[size];
        }
    };
}

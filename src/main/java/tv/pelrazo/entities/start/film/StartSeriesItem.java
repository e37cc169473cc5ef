/*
 * Holds one episode of a Start series and lets it travel as a Parcel. Packshot is not Parcelable,
 * so writeToParcel flattens it to its image15x path, and the Parcel constructor builds a new
 * Packshot only when that path comes back non-null.
 */
package tv.pelrazo.entities.start.film;

import android.os.Parcel;
import android.os.Parcelable;

import tv.pelrazo.common.MediaItem;

/**
 * An episode of a Start series; playbackOptions is the path of its playlists.
 */
public class StartSeriesItem implements MediaItem, Parcelable {
    private int id;
    private String title;
    private String playbackOptions;
    private Packshot packshot;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getPlaybackOptions() {
        return playbackOptions;
    }

    public Packshot getPackshot() {
        return packshot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(playbackOptions);
        // A missing packshot and a packshot whose image15x is null both write null, so after the
        // trip both come back as a null packshot.
        dest.writeString(packshot == null ? null : packshot.image15x);
    }

    /**
     * Reads id, title and playbackOptions in the order they were written, then the picture path
     * last.
     */
    protected StartSeriesItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        playbackOptions = in.readString();
        String image15x = in.readString();
        if (image15x != null) {
            packshot = new Packshot();
            packshot.image15x = image15x;
        }
    }

    public static final Creator<StartSeriesItem> CREATOR = new Creator<StartSeriesItem>() {
        @Override
        public StartSeriesItem createFromParcel(Parcel in) {
            return new StartSeriesItem(in);
        }

        @Override
        public StartSeriesItem[] newArray(int size) {
            return new StartSeriesItem[size];
        }
    };

    /** The episode's picture, a path under the Start address. */
    public static class Packshot {
        /**
         * Set directly by the Parcel constructor above, which the enclosing class may do, since
         * Packshot has no setter.
         */
        private String image15x;

        public String getImage15x() {
            return image15x;
        }
    }
}

/*
 * Holds a catalogue entry with its id, name, description and poster link. It implements MediaItem
 * and Parcelable, so the same object serves where a MediaItem is expected and can also be put into
 * a Parcel. The public constructor sets all four fields, and the Parcel constructor reads them
 * back in the order writeToParcel writes them: id, name, description, then poster link.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

import tv.pelrazo.common.MediaItem;

/**
 * A film of the VOD or Megogo catalogue as the lists show it, or one playable file of a film.
 */
public class VodItem implements MediaItem, Parcelable {
    private int id;
    private String name;
    private String description;
    private String posterLink;

    public VodItem(int id, String name, String description, String posterLink) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.posterLink = posterLink;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, under the title that every catalogue item shows. */
    @Override
    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterLink() {
        return posterLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, since a mismatch shifts every later
        // field.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(posterLink);
    }

    protected VodItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        posterLink = in.readString();
    }

    public static final Creator<VodItem> CREATOR = new Creator<VodItem>() {
        @Override
        public VodItem createFromParcel(Parcel in) {
            return new VodItem(in);
        }

        @Override
        public VodItem[] newArray(int size) {
            return new VodItem[size];
        }
    };
}

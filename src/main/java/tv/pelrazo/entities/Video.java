/*
 * Holds one file of a film, its id and its title, and parcels it so it can travel inside Film's
 * file list.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable file of a film (a single film has one, a series one per episode).
 */
public class Video implements Parcelable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order the Parcel constructor reads: the int id first, then the title. A
        // null title comes back as null.
        dest.writeInt(id);
        dest.writeString(title);
    }

    protected Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}

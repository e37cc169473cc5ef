/*
 * Holds a catalogue genre, built from an id and a name, and passes it between screens as a
 * Parcelable. The Parcel pair writes the id as a long and then the name, in that order.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre of a video catalogue. The app adds "all" (-1) and "favourites" (0) itself.
 */
public class Genre implements Parcelable {
    private long id;
    private String name;

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    /**
     * Reads the values in the order writeToParcel writes them, and a null name comes back as null.
     */
    protected Genre(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}

/*
 * Carries a Start genre's id and title through an Android Parcel: writeToParcel writes them and
 * the Parcel constructor reads them back in the same order.
 */
package tv.pelrazo.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre of the Start catalogue.
 */
public class GenreStart implements Parcelable {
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
        dest.writeInt(id);
        dest.writeString(title);
    }

    /**
     * Reads in the order writeToParcel wrote, the int id first and then the title; swapping either
     * side would mix the values up.
     */
    protected GenreStart(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    public static final Creator<GenreStart> CREATOR = new Creator<GenreStart>() {
        @Override
        public GenreStart createFromParcel(Parcel in) {
            return new GenreStart(in);
        }

        @Override
        public GenreStart[] newArray(int size) {
            return new GenreStart[size];
        }
    };
}

/*
 * Holds the two sizes of a Start picture and lets them travel through a Parcel, written and read
 * back as two strings in the same order.
 */
package tv.pelrazo.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Start picture in two sizes, as paths under the Start address.
 */
public class Vertical implements Parcelable {
    private String image1x;
    private String image15x;

    public String getImage1x() {
        return image1x;
    }

    public String getImage15x() {
        return image15x;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image1x);
        dest.writeString(image15x);
    }

    /**
     * Reads image1x before image15x, as writeToParcel writes them; swapping the order would swap
     * the two sizes.
     */
    protected Vertical(Parcel in) {
        image1x = in.readString();
        image15x = in.readString();
    }

    public static final Creator<Vertical> CREATOR = new Creator<Vertical>() {
        @Override
        public Vertical createFromParcel(Parcel in) {
            return new Vertical(in);
        }

        @Override
        public Vertical[] newArray(int size) {
            return new Vertical[size];
        }
    };
}

/*
 * Wraps the Film of the info answer so that the whole answer can be put into a Parcel.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the film info call; the details screen gets it whole as an extra.
 */
public class MovieInfo extends BaseEntity implements Parcelable {
    private Film film;

    public Film getFilm() {
        return film;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the Film's fields, and readParcelable uses
        // Film's class loader to find that class again. A null film comes back as null.
        dest.writeParcelable(film, flags);
    }

    protected MovieInfo(Parcel in) {
        film = in.readParcelable(Film.class.getClassLoader());
    }

    public static final Creator<MovieInfo> CREATOR = new Creator<MovieInfo>() {
        @Override
        public MovieInfo createFromParcel(Parcel in) {
            return new MovieInfo(in);
        }

        @Override
        public MovieInfo[] newArray(int size) {
            return new MovieInfo[size];
        }
    };
}

package tv.pelrazo.entities.ivi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An ivi category with its genres. The app adds favourites and search pages as categories of its
 * own; each has one "all" genre standing for the whole page, since a page reads the genre at its
 * stored index.
 */
public class IviCategory implements Parcelable {
    private int id;
    private String title;
    private ArrayList<IviGenre> genres;

    public IviCategory(int id, String title) {
        this.id = id;
        this.title = title;
        this.genres = new ArrayList<>();
        this.genres.add(new IviGenre(title, id));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<IviGenre> getGenres() {
        return genres;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeTypedList(genres);
    }

    protected IviCategory(Parcel in) {
        id = in.readInt();
        title = in.readString();
        genres = in.createTypedArrayList(IviGenre.CREATOR);
    }

    public static final Creator<IviCategory> CREATOR = new Creator<IviCategory>() {
        @Override
        public IviCategory createFromParcel(Parcel in) {
            return new IviCategory(in);
        }

        @Override
        public IviCategory[] newArray(int size) {
            return new IviCategory[size];
        }
    };
}

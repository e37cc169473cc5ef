/*
 * Holds the details of one film, including its list of files, and carries them between screens as
 * a Parcelable. The only declared constructor reads a Parcel. writeToParcel and that constructor
 * must handle the fields in the same order and with the same types, and the file list travels as a
 * typed list that is rebuilt with Video.CREATOR.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The details of a film of the VOD or Megogo catalogue, with its files.
 */
public class Film implements Parcelable {
    private int id;
    private String name;
    private String description;
    private String posterlink;
    private String country;
    private int year;
    private String genre_str;
    private String director;
    private String actors;
    private String scenario;
    private String rateImdb;
    private String rateKinopoisk;
    /** Length in minutes. */
    private int length;
    /**
     * A null list survives parceling, because writeTypedList writes a null list as a marker and
     * createTypedArrayList returns null for it, while an empty list comes back empty.
     */
    private ArrayList<Video> videos;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterlink() {
        return posterlink;
    }

    public String getCountry() {
        return country;
    }

    public int getYear() {
        return year;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public String getDirector() {
        return director;
    }

    public String getActors() {
        return actors;
    }

    public String getScenario() {
        return scenario;
    }

    public String getRateImdb() {
        return rateImdb;
    }

    public String getRateKinopoisk() {
        return rateKinopoisk;
    }

    public int getLength() {
        return length;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    @Override
    public int describeContents() {
        // The value is 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Each write must be matched by a read of the same type at
        // the same position in the Parcel constructor, so a new field has to go into both methods
        // at the same place, or every later field is read shifted.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(posterlink);
        dest.writeString(country);
        dest.writeInt(year);
        dest.writeString(genre_str);
        dest.writeString(director);
        dest.writeString(actors);
        dest.writeString(scenario);
        dest.writeString(rateImdb);
        dest.writeString(rateKinopoisk);
        dest.writeInt(length);
        // Each Video writes itself through its own writeToParcel.
        dest.writeTypedList(videos);
    }

    protected Film(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        posterlink = in.readString();
        country = in.readString();
        year = in.readInt();
        genre_str = in.readString();
        director = in.readString();
        actors = in.readString();
        scenario = in.readString();
        rateImdb = in.readString();
        rateKinopoisk = in.readString();
        length = in.readInt();
        // Video.CREATOR rebuilds each element, so this read must stay paired with the
        // writeTypedList call in writeToParcel.
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    public static final Creator<Film> CREATOR = new Creator<Film>() {
        @Override
        public Film createFromParcel(Parcel in) {
            return new Film(in);
        }

        @Override
        public Film[] newArray(int size) {
            return new Film[size];
        }
    };
}

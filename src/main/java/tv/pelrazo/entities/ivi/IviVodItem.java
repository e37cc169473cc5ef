/*
 * Holds an ivi video as the lists give it, usable as a MediaItem and carried between screens as a
 * Parcelable. Of all the fields, only genresStr has a setter. writeToParcel and the Parcel
 * constructor form one fixed sequence of seventeen values, so a change to any field must be made
 * in both methods at the same position. The three integer lists go out through writeList and come
 * back through readIntList, and the string list goes through writeStringList and
 * createStringArrayList.
 */
package tv.pelrazo.entities.ivi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tv.pelrazo.common.MediaItem;

/**
 * An ivi video: a film, an episode, or a series (kind 2) with its seasons.
 */
public class IviVodItem implements MediaItem, Parcelable {
    private int id;
    /** 2 for a series (a compilation of episodes). */
    private int kind;
    private String title;
    private String description;
    private String poster;
    private String thumbnail;
    /** Country code, the key of the app's ivi country list. */
    private int country;
    private int year;
    private ArrayList<Integer> years;
    /** Genre ids. */
    private ArrayList<Integer> genres;
    /** Genre names, filled by the app from the genre ids. */
    private String genresStr;
    private ArrayList<String> artists;
    private String imdbRating;
    private String kpRating;
    private String iviRating;
    private ArrayList<Integer> seasons;
    /** Episode count of a series. */
    private int totalContents;

    @Override
    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPoster() {
        return poster;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCountry() {
        return country;
    }

    public int getYear() {
        return year;
    }

    public ArrayList<Integer> getYears() {
        return years;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it also changes this item.
     */
    public ArrayList<Integer> getGenres() {
        return genres;
    }

    public String getGenresStr() {
        return genresStr;
    }

    public void setGenresStr(String genresStr) {
        this.genresStr = genresStr;
    }

    public ArrayList<String> getArtists() {
        return artists;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public String getKpRating() {
        return kpRating;
    }

    public String getIviRating() {
        return iviRating;
    }

    public ArrayList<Integer> getSeasons() {
        return seasons;
    }

    public int getTotalContents() {
        return totalContents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(kind);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(poster);
        dest.writeString(thumbnail);
        dest.writeInt(country);
        dest.writeInt(year);
        // writeList tags each element with its type, so the integers are read back as Integer
        // objects. A null list is written as a marker and comes back null.
        dest.writeList(years);
        dest.writeList(genres);
        // genresStr is parceled as well, so names the app filled in survive the trip without the
        // genre ids being looked up again.
        dest.writeString(genresStr);
        // This list must be read with createStringArrayList, the counterpart of writeStringList,
        // and a null list stays null.
        dest.writeStringList(artists);
        dest.writeString(imdbRating);
        dest.writeString(kpRating);
        dest.writeString(iviRating);
        dest.writeList(seasons);
        dest.writeInt(totalContents);
    }

    protected IviVodItem(Parcel in) {
        id = in.readInt();
        kind = in.readInt();
        title = in.readString();
        description = in.readString();
        poster = in.readString();
        thumbnail = in.readString();
        country = in.readInt();
        year = in.readInt();
        // The three integer lists are read at the same positions where writeList wrote them:
        // years, then genres, and seasons after the ratings.
        years = readIntList(in);
        genres = readIntList(in);
        genresStr = in.readString();
        artists = in.createStringArrayList();
        imdbRating = in.readString();
        kpRating = in.readString();
        iviRating = in.readString();
        seasons = readIntList(in);
        totalContents = in.readInt();
    }

    /** Reads a list written by writeList; a null list stays null. */
    @SuppressWarnings("unchecked")
    private static ArrayList<Integer> readIntList(Parcel in) {
        // The cast is unchecked because readArrayList returns a raw ArrayList, so the element type
        // rests on what writeToParcel stored.
        return in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<IviVodItem> CREATOR = new Creator<IviVodItem>() {
        @Override
        public IviVodItem createFromParcel(Parcel in) {
            return new IviVodItem(in);
        }

        @Override
        public IviVodItem[] newArray(int size) {
            return new IviVodItem[size];
        }
    };
}

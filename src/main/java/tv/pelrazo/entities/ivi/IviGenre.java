/*
 * Holds an ivi genre with its id, its title and the id of its category, and passes it between
 * screens as a Parcelable. The empty constructor leaves id and categoryId at 0 and title null
 * until the setters fill them. The two-argument constructor builds a category's entry with id -1.
 */
package tv.pelrazo.entities.ivi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ivi genre within its category.
 */
public class IviGenre implements Parcelable {
    private int id;
    private String title;
    private int categoryId;

    public IviGenre() {
    }

    /**
     * The "all" entry of a category: id -1, which the genre lists take as "the whole category" and
     * do not add a second time.
     */
    public IviGenre(String title, long categoryId) {
        this.id = -1;
        this.title = title;
        // The long is narrowed to int, which keeps its low 32 bits. A category id of 12 stays 12,
        // but an id must fit in an int to come back unchanged, and setCategoryId follows the same
        // rule.
        this.categoryId = (int) categoryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = (int) categoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are written and read back as int, string and int, in the same order.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(categoryId);
    }

    protected IviGenre(Parcel in) {
        id = in.readInt();
        title = in.readString();
        categoryId = in.readInt();
    }

    public static final Creator<IviGenre> CREATOR = new Creator<IviGenre>() {
        @Override
        public IviGenre createFromParcel(Parcel in) {
            return new IviGenre(in);
        }

        @Override
        public IviGenre[] newArray(int size) {
            return new IviGenre[size];
        }
    };
}

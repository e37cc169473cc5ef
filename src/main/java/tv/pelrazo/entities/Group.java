/*
 * Stores a channel group in Realm and also passes it between screens as a Parcelable. The
 * two-argument constructor starts an empty channel list, and the Parcel constructor always creates
 * one too, so an unparceled group never has a null channel list.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A group of channels in the channel list. Id 0 is the favourites group the app builds itself.
 */
public class Group extends RealmObject implements Parcelable {
    @PrimaryKey
    private int id;
    private String name;
    private RealmList<Channel> channels;

    public Group() {
    }

    public Group(int id, String name) {
        this.id = id;
        this.name = name;
        this.channels = new RealmList<>();
    }

    /**
     * The stored int id is widened to long here, and writeToParcel narrows it back, so no value
     * changes on the way.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RealmList<Channel> getChannels() {
        return channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are taken through the getters rather than the fields, so a Realm-managed
        // group writes its stored values.
        dest.writeInt((int) getId());
        dest.writeString(getName());
        dest.writeTypedList(getChannels());
    }

    protected Group(Parcel in) {
        id = in.readInt();
        name = in.readString();
        channels = new RealmList<>();
        // Fills the new list in place with Channel.CREATOR, which must match the writeTypedList
        // call in writeToParcel.
        in.readTypedList(channels, Channel.CREATOR);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}

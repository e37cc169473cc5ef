/*
 * Carries the channel groups of the list answer and passes them between screens as a Parcelable.
 * Each Group parcels itself together with its channels.
 */
package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The channel list: the account's channel groups with their channels.
 */
public class TVItem extends BaseEntity implements Parcelable {
    private ArrayList<Group> groups;

    public TVItem(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null group list is written as a marker and read back as null by createTypedArrayList
        // in the Parcel constructor, while an empty list stays empty.
        dest.writeTypedList(groups);
    }

    protected TVItem(Parcel in) {
        groups = in.createTypedArrayList(Group.CREATOR);
    }

    public static final Creator<TVItem> CREATOR = new Creator<TVItem>() {
        @Override
        public TVItem createFromParcel(Parcel in) {
            return new TVItem(in);
        }

        @Override
        public TVItem[] newArray(int size) {
            return new TVItem[size];
        }
    };
}

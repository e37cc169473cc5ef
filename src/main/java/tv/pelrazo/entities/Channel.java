package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A TV channel of the channel list, with its current programme. The player also keeps on it what
 * it plays: live or from the archive, the programme bounds (Unix seconds), the stream URL and a
 * recording (teleteka) id.
 */
public class Channel extends RealmObject implements Parcelable {
    @PrimaryKey
    private int id;
    private String name;
    private String icon;
    private long epgStart;
    private long epgEnd;
    private String epgProgname;
    private boolean hasArchive;
    private boolean hasTimeLine;
    /** The channel is played only with the account's protect code. */
    private boolean protectedChannel;
    private boolean live;
    private String url;
    private String streamType;
    private String tkId;

    public Channel() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getEpgStart() {
        return epgStart;
    }

    public void setEpgStart(long epgStart) {
        this.epgStart = epgStart;
    }

    public long getEpgEnd() {
        return epgEnd;
    }

    public void setEpgEnd(long epgEnd) {
        this.epgEnd = epgEnd;
    }

    public long getEpgStartMillis() {
        return epgStart * 1000L;
    }

    public long getEpgEndMillis() {
        return epgEnd * 1000L;
    }

    public String getEpgProgname() {
        return epgProgname;
    }

    public void setEpgProgname(String epgProgname) {
        this.epgProgname = epgProgname;
    }

    public boolean hasArchive() {
        return hasArchive;
    }

    /** True when the programme bounds are known, so a position within the programme can be shown. */
    public boolean hasTimeLine() {
        return hasTimeLine;
    }

    /** The same as hasTimeLine(), under the name a Kotlin property needs. */
    public boolean getHasTimeLine() {
        return hasTimeLine;
    }

    public void setHasTimeLine(boolean hasTimeLine) {
        this.hasTimeLine = hasTimeLine;
    }

    public boolean isProtectedChannel() {
        return protectedChannel;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Forgets the stream URL, so the next play asks the server again. */
    public void cleanUrl() {
        url = null;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    /** Plays a recording when a teleteka id is set; null goes back to the channel stream. */
    public boolean isTeleteka() {
        return tkId != null && !tkId.isEmpty();
    }

    public void setTeleteka(String tkId) {
        this.tkId = tkId;
    }

    public String getTkId() {
        return tkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written through the getters, so a stored object parcels the same as a detached one. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getIcon());
        dest.writeLong(getEpgStart());
        dest.writeLong(getEpgEnd());
        dest.writeString(getEpgProgname());
        dest.writeInt(hasArchive() ? 1 : 0);
        dest.writeInt(hasTimeLine() ? 1 : 0);
        dest.writeInt(isProtectedChannel() ? 1 : 0);
        dest.writeInt(isLive() ? 1 : 0);
        dest.writeString(getUrl());
        dest.writeString(streamType);
        dest.writeString(getTkId());
    }

    protected Channel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        epgStart = in.readLong();
        epgEnd = in.readLong();
        epgProgname = in.readString();
        hasArchive = in.readInt() != 0;
        hasTimeLine = in.readInt() != 0;
        protectedChannel = in.readInt() != 0;
        live = in.readInt() != 0;
        url = in.readString();
        streamType = in.readString();
        tkId = in.readString();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}

package tv.pelrazo.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message to the account. The list carries it without its body; the detail call fills the body.
 */
public class PromotionMessage implements Parcelable {
    private int id;
    private String title;
    private String type;
    /** "new" while unread. */
    private String status;
    /** Creation time, Unix seconds as a string. */
    private String dtCreate;
    private String body;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getDtCreate() {
        return dtCreate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** Marks the message as read on the device, so the list stops showing it as new. */
    public void markRead() {
        status = "read";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(dtCreate);
        dest.writeString(body);
    }

    protected PromotionMessage(Parcel in) {
        id = in.readInt();
        title = in.readString();
        type = in.readString();
        status = in.readString();
        dtCreate = in.readString();
        body = in.readString();
    }

    public static final Creator<PromotionMessage> CREATOR = new Creator<PromotionMessage>() {
        @Override
        public PromotionMessage createFromParcel(Parcel in) {
            return new PromotionMessage(in);
        }

        @Override
        public PromotionMessage[] newArray(int size) {
            return new PromotionMessage[size];
        }
    };
}

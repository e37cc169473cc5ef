package tv.pelrazo.entities.ivi;

import tv.pelrazo.entities.BaseEntity;

/**
 * The main API's entry to ivi: a promo video to play first (empty for none), the access status and
 * the id to log in to ivi with.
 */
public class IviEntry extends BaseEntity {
    private String url;
    private int status;
    private String iviId;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getIviId() {
        return iviId;
    }
}

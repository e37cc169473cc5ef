package tv.pelrazo.entities.start.film;

import tv.pelrazo.entities.BaseEntity;

/**
 * The main API's entry to Start: a promo video to play first (empty for none), the access status
 * and the credentials of the Start login.
 */
public class StartEntry extends BaseEntity {
    private String url;
    private int status;
    private String kartinaId;
    private String apiKey;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getKartinaId() {
        return kartinaId;
    }

    public String getApiKey() {
        return apiKey;
    }
}

package tv.pelrazo.entities.login;

import tv.pelrazo.entities.BaseEntity;

/**
 * A stream address to play, with an advert to play before it (empty for none).
 */
public class ChannelUrl extends BaseEntity {
    private String url;
    private String adUrl;

    public ChannelUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getAdUrl() {
        return adUrl;
    }
}

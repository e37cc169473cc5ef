package tv.pelrazo.entities.ivi;

/**
 * One playable file of an ivi video, in one format.
 */
public class IviFilm {
    private String url;
    private String contentFormat;

    public String getUrl() {
        return url;
    }

    public String getContentFormat() {
        return contentFormat;
    }
}

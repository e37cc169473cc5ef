package tv.pelrazo.entities;

/**
 * The error object of a server answer: a numeric code, the index of the app's error texts.
 */
public class Error {
    private int code;

    public int getCode() {
        return code;
    }
}

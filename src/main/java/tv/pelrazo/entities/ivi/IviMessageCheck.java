package tv.pelrazo.entities.ivi;

import tv.pelrazo.entities.Error;

/**
 * Answer of an ivi yes/no question (is this video a favourite).
 */
public class IviMessageCheck {
    private Error error;
    private boolean result;

    public Error getError() {
        return error;
    }

    public boolean getResult() {
        return result;
    }
}

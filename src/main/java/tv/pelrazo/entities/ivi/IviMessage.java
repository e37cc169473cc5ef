package tv.pelrazo.entities.ivi;

import tv.pelrazo.entities.Error;

/**
 * Answer of an ivi call that only reports success or an error.
 */
public class IviMessage {
    private Error error;

    public Error getError() {
        return error;
    }
}

package tv.pelrazo.entities.ivi;

import tv.pelrazo.entities.Error;

/**
 * ivi's login answer: the ivi session id, or an error.
 */
public class IviLogin {
    private Error error;
    private String result;

    public Error getError() {
        return error;
    }

    public String getResult() {
        return result;
    }
}

package tv.pelrazo.entities.ivi;

/**
 * ivi's answer about the client: the app version to send with later calls.
 */
public class IviGeo {
    private Result result;

    public Result getResult() {
        return result;
    }

    /** The body of the answer. */
    public static class Result {
        /** A number, sent as the app_version of every ivi call. */
        private String actualAppVersion;

        public String getActualAppVersion() {
            return actualAppVersion;
        }
    }
}

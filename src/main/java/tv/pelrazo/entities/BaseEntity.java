package tv.pelrazo.entities;

/**
 * Common part of every main-API answer: the server clock, the unread message count and the error
 * object that replaces the payload when a call fails.
 */
public class BaseEntity {
    /** Server time in Unix seconds; KartinaTvRequest hands it to the app clock. */
    private long serverTime;
    private long messagesAmount;
    private Error error;

    public long getServerTime() {
        return serverTime;
    }

    public long getMessagesAmount() {
        return messagesAmount;
    }

    /** Null when the call succeeded. */
    public Error getError() {
        return error;
    }
}

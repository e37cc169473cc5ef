package tv.pelrazo.entities;

/**
 * Answer of a settings change: a result message with its code and text.
 */
public class MessageWrapper extends BaseEntity {
    private Message message;

    public Message getMessage() {
        return message;
    }

    /** The server's result message. */
    public static class Message {
        private int code;
        private String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}

package tv.pelrazo.entities;

import java.util.ArrayList;

/**
 * One page of the account's messages.
 */
public class MessagesEntity extends BaseEntity {
    private ArrayList<PromotionMessage> messages;

    public ArrayList<PromotionMessage> getMessages() {
        return messages;
    }
}

package tv.pelrazo.entities;

/**
 * One message with its body, as the message detail call returns it.
 */
public class PromotionMessageEntity extends BaseEntity {
    private PromotionMessage message;

    public PromotionMessage getMessage() {
        return message;
    }
}

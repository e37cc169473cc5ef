package tv.pelrazo.entities;

/**
 * Answer of a call that only reports success or an error (favourites, message deletion).
 */
public class MessageVod extends BaseEntity {
}

package tv.pelrazo.entities.start;

import io.realm.RealmObject;

/**
 * The Start login answer: the Start session, the profile whose favourites the app shows and
 * whether the Start subscription is active.
 */
public class StartLogin extends RealmObject {
    private String session;
    private String profileId;
    private boolean subscriptionActive;

    public String getSession() {
        return session;
    }

    public String getProfileId() {
        return profileId;
    }

    public boolean isSubscriptionActive() {
        return subscriptionActive;
    }
}

package tv.pelrazo.entities;

/**
 * The account credentials the server issues for a registered purchase.
 */
public class TestAccount extends BaseEntity {
    private String login;
    private String password;

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}

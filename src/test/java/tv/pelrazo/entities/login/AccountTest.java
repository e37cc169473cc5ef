package tv.pelrazo.entities.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import tv.pelrazo.AppTestBase;
import tv.pelrazo.entities.start.StartLogin;

public class AccountTest extends AppTestBase {

    /**
     * The Start subscription gate: open only when the last Start login answer said the
     * subscription is active, and closed again when the session is cleared for a fresh login.
     */
    @Test
    public void startSubscriptionFollowsTheStartLogin() {
        Gson gson = new Gson();
        Account.setStartData(gson.fromJson("{\"session\":\"s\",\"profileId\":\"p\",\"subscriptionActive\":false}",
                StartLogin.class), "key");
        assertFalse(Account.hasStartSub());

        Account.setStartData(gson.fromJson("{\"session\":\"s\",\"profileId\":\"p\",\"subscriptionActive\":true}",
                StartLogin.class), "key");
        assertTrue(Account.hasStartSub());

        Account.clearSession();
        assertFalse(Account.hasStartSub());
    }
}

package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import tv.pelrazo.AppTestBase;

public class AccountActivityTest extends AppTestBase {

    /** P2: saved credentials log in on start and open the main screen with the server's groups. */
    @Test
    public void savedCredentialsLogInToMainScreen() {
        saveCredentials();

        Activity activity = launchFollowing(AccountActivity.class);

        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(screen(activity).toString(), screen(activity).contains("General"));
    }
}

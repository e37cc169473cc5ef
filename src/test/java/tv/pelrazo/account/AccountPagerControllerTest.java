/*
 * Checks under Robolectric that opening the account screen stays on the pager's login page,
 * without a login request or a next screen, both when the entrance flag is set over saved
 * credentials and when the saved password is blank.
 */
package tv.pelrazo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.AccountActivity;
import tv.polbox.mobile.R;

public class AccountPagerControllerTest extends AppTestBase {

    /**
     * The entrance flag opens the login form without logging in, even with saved credentials, and
     * is cleared; a saved login without a password opens the login form too.
     */
    @Test
    public void entranceFlagAndMissingPasswordOpenLoginForm() {
        saveCredentials();
        PolboxApp.getSharedPrefs().edit().putBoolean("entrance", true).commit();
        // Baseline of login requests before the launch; comparing against it afterwards, rather
        // than against zero, shows the launch itself sent none.
        int logins = (int) server.getCalls().stream().filter("POST /api/login"::equals).count();

        Activity account = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));

        assertEquals(2, ((ViewPager) account.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(account.findViewById(R.id.back_button).isShown());
        assertFalse(PolboxApp.getSharedPrefs().getBoolean("entrance", false));
        assertEquals(logins, (int) server.getCalls().stream().filter("POST /api/login"::equals).count());
        assertEquals(null, AppHost.nextStarted());

        // The entrance flag is already cleared at this point, so this second launch tests only the
        // password: a single space, which the test expects to count as missing.
        PolboxApp.getSharedPrefs().edit().putString("pass", " ").commit();
        Activity again = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(null, AppHost.nextStarted());
    }
}

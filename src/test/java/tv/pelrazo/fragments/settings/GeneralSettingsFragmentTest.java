/*
 * Checks the settings screen's log out: the settings activity must finish and start the account
 * activity, and the shared preferences must lose the session and the listed flags but keep the
 * saved login. The account activity is launched from the intent the app asked to start, so it is
 * checked only after it has been created.
 */
package tv.pelrazo.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.activity.PreferencesActivityTest;
import tv.polbox.mobile.R;

public class GeneralSettingsFragmentTest extends AppTestBase {

    /**
     * Log out forgets the session and opens the account screen at the account question; the
     * logout, entrance, new-login and always-archive flags are cleared there, so the next start
     * logs in again with the saved credentials.
     */
    @Test
    public void logoutOpensAccountScreenAndClearsFlags() {
        Activity settings = PreferencesActivityTest.openSettings();
        // Sets both flags first, so their absence below shows that logout removed them and not
        // that they were never saved.
        PrefsStore.saveBooleanRes(R.string.force_archive_key, true);
        PrefsStore.saveBoolean("new_login", true);

        ScreenActions.clickText(settings, "Log out");
        assertTrue(settings.isFinishing());
        Activity account = AppHost.launch(AppHost.nextStarted());

        assertEquals(AccountActivity.class, account.getClass());
        assertTrue(screen(account).toString(), screen(account).contains("Do you already have an account?"));
        SharedPreferences prefs = PolboxApp.getSharedPrefs();
        // Checks that the sid key is gone, not only that its value is empty.
        assertFalse(prefs.contains("sid"));
        assertFalse(prefs.getBoolean(account.getString(R.string.logout_key), false));
        assertFalse(prefs.getBoolean(account.getString(R.string.entrance_key), false));
        assertFalse(prefs.contains("new_login"));
        assertFalse(prefs.contains(account.getString(R.string.force_archive_key)));
        // The saved login stays, which is what lets the next start log in again.
        assertEquals("100100", prefs.getString("login", ""));
    }
}

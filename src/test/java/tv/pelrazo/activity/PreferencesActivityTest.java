package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.account.PrefsStore;
import tv.polbox.mobile.R;

public class PreferencesActivityTest extends AppTestBase {

    /** Opens the phone settings from the drawer of the home screen, as the user does. */
    public static Activity openSettings() {
        saveCredentials();
        Activity main = launchFollowing(AccountActivity.class);
        ScreenActions.pickDrawerItem(main, R.id.nav_settings);
        return AppHost.launch(AppHost.nextStarted());
    }

    /**
     * The stream screen shows the server's stream standard of the account (the account is
     * reloaded on the way), and its switch keeps the value the app reads.
     */
    @Test
    public void streamSettingsShowServerStandardAndKeepSwitch() {
        Activity settings = openSettings();
        assertEquals(PreferencesActivity.class, settings.getClass());
        int logins = count("POST /api/login");

        ScreenActions.clickText(settings, "Stream settings");

        assertTrue(count("POST /api/login") > logins);
        assertTrue(screen(settings).toString(),
                screen(settings).contains(server.getAccount(LOGIN).getSetting("stream_standard")));
        ScreenActions.clickText(settings, "Always play from the archive");
        assertTrue(PrefsStore.loadBooleanRes(R.string.force_archive_key));
    }

    private static int count(String call) {
        return (int) server.getCalls().stream().filter(call::equals).count();
    }
}

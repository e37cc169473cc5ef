package tv.pelrazo.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.activity.PreferencesActivityTest;
import tv.pelrazo.tv.activity.MainTVActivity;

public class UiSettingsFragmentTest extends AppTestBase {

    /**
     * The TV interface switch turns the TV UI on; the next start of the phone launcher hands
     * over to the TV login, which logs in and opens the TV home.
     */
    @Test
    public void tvInterfaceSwitchOpensTvUiOnNextStart() {
        Activity settings = PreferencesActivityTest.openSettings();
        assertFalse(PolboxApp.isTvUi());
        ScreenActions.clickText(settings, "Interface");

        ScreenActions.clickText(settings, "TV interface");

        assertTrue(PolboxApp.isTvUi());
        Activity home = launchFollowing(AccountActivity.class);
        assertEquals(MainTVActivity.class, home.getClass());
    }
}

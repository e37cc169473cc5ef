package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.tv.activity.AccountTVActivity;
import tv.pelrazo.tv.activity.MainTVActivityTest;
import tv.pelrazo.tv.activity.PreferencesTvActivity;
import tv.polbox.mobile.R;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingsTVFragmentTest extends AppTestBase {

    /** Opens the TV settings from the home's settings card; returns the home and the settings. */
    private static Activity[] openTvSettings() {
        Activity home = MainTVActivityTest.openTvHome(LOGIN, PASSWORD);
        MainTVActivityTest.pressMenuCard(home, R.id.nav_settings);
        Intent started = AppHost.nextStarted();
        assertEquals(PreferencesTvActivity.class.getName(), started.getComponent().getClassName());
        return new Activity[] {home, AppHost.launch(started)};
    }

    /**
     * Turning the TV interface off in the TV settings hands the result to the home, which
     * closes and opens the phone home.
     */
    @Test
    public void tvInterfaceOffSwitchesToPhoneHome() {
        Activity[] screens = openTvSettings();
        Activity settings = screens[1];
        ScreenActions.clickText(settings, "Interface");

        ScreenActions.clickText(settings, "TV interface");
        assertFalse(PolboxApp.isTvUi());
        settings.finish();
        shadowOf(screens[0]).receiveResult(shadowOf(screens[0]).getNextStartedActivityForResult().intent,
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        AppHost.settle(5000);

        assertTrue(screens[0].isFinishing());
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** Log out in the TV settings opens the TV login step with the flags cleared. */
    @Test
    public void logoutOpensTvLoginStep() {
        Activity settings = openTvSettings()[1];

        ScreenActions.clickText(settings, "Log out");
        Activity login = AppHost.launch(AppHost.nextStarted());

        assertEquals(AccountTVActivity.class, login.getClass());
        assertTrue(GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(
                ((FragmentActivity) login).getSupportFragmentManager()) instanceof LoginFragment);
        assertFalse(PolboxApp.getSharedPrefs().getBoolean(login.getString(R.string.logout_key), false));
        assertFalse(PolboxApp.getSharedPrefs().contains("sid"));
    }
}

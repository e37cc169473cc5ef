/*
 * Drives the TV onboarding pages under Robolectric on a TV-sized landscape screen: one test starts
 * at the TV login and walks all five pages with right-key presses, and the other tears the
 * activity down in the middle of a page change. Pages change on the main looper, so each step
 * moves that looper's clock forward with idleFor before the screen is checked.
 */
package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.account.PrefsStore;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class OnboardingTVActivityTest extends AppTestBase {

    /**
     * The first start of the TV login without an account opens the five onboarding pages;
     * finishing them stores that onboarding is done and closes the pages.
     */
    @Test
    public void firstStartShowsOnboardingOnce() {
        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountTVActivity.class));
        // The login does not show onboarding itself; it starts the onboarding activity, and the
        // test launches that started intent by hand.
        Intent next = AppHost.nextStarted();
        assertEquals(OnboardingTVActivity.class.getName(), next.getComponent().getClassName());

        Activity onboarding = AppHost.launch(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen(onboarding).toString(), screen(onboarding).contains("Live TV"));
        // Four right presses move from page one to page five, so the loop count stays one less
        // than the page count. Each press is a down and an up event, and the 2-second idle lets
        // the page change finish before the next press.
        for (int i = 0; i < 4; i++) {
            onboarding.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            onboarding.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertTrue(screen(onboarding).toString(), screen(onboarding).contains("Watch everywhere"));
        ScreenActions.clickText(onboarding, "GET STARTED");

        assertTrue(PrefsStore.loadBoolean("completed_onboarding"));
        assertTrue(onboarding.isFinishing());
        assertTrue(!login.isFinishing());
    }

    /** Leaving the onboarding while a page change still fades closes it cleanly. */
    @Test
    public void leavingDuringPageChange() {
        ActivityController<OnboardingTVActivity> controller = Robolectric.buildActivity(OnboardingTVActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The activity is destroyed right after the key press, before any idle, so the page change
        // is still pending. The following idle runs it after destruction, and the test passes as
        // long as nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

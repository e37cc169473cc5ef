/*
 * A fresh install that starts the login screen is sent to the onboarding slides, and finishing
 * them returns RESULT_OK and sets the completed_onboarding preference. Leaving them instead closes
 * the login screen. Activities are driven by hand: AppHost.launch creates one, AppHost.nextStarted
 * takes the intent it started, and shadowOf(...).receiveResult hands a result back. Each result
 * must be delivered before the preference or the finishing state is read.
 */
package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.PolboxApp;
import tv.polbox.mobile.R;

public class OnboardingActivityTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** A first start shows the slides; finishing them is remembered, leaving them closes the app. */
    @Test
    public void firstStartShowsSlidesAndRemembersCompletion() {
        Activity account = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        Intent started = AppHost.nextStarted();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());

        Activity onboarding = AppHost.launch(started);
        assertTrue(screen(onboarding).toString(), screen(onboarding).contains(onboarding.getString(R.string.slide_1_title)));
        // Next is clicked five times and finishing is asserted straight after, so the loop must
        // reach past the last slide.
        for (int i = 0; i < 5; i++) {
            onboarding.findViewById(R.id.onboarding_next).performClick();
        }
        assertTrue(onboarding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());

        // Robolectric does not deliver the result by itself, so the very intent the login screen
        // started is answered with RESULT_OK.
        shadowOf(account).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(PolboxApp.getSharedPrefs().getBoolean("completed_onboarding", false));
        assertFalse(account.isFinishing());
        // Lets posted work run for 2000 ms before the username field is expected to be shown.
        AppHost.settle(2000);
        assertTrue(account.findViewById(R.id.existing_acc_username_text).isShown());

        // Leaving the slides without finishing them closes the login screen as well.
        PolboxApp.getSharedPrefs().edit().putBoolean("completed_onboarding", false).commit();
        // With the flag reset, a second login screen starts the slides again, and its started
        // intent is answered with RESULT_CANCELED.
        Activity second = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        shadowOf(second).receiveResult(AppHost.nextStarted(), Activity.RESULT_CANCELED, null);
        assertTrue(second.isFinishing());
    }
}

/*
 * Checks that a user without a subscription cannot pay from the TV login. The test presets the TV
 * UI and finished onboarding so that the login step opens directly. It clicks the buy link twice,
 * first with the Play services check in force and then with AppFlags.googleDisabled set. On the
 * subscription screen it tries a plan and expects the billing error toast, no purchase request and
 * no saved login.
 */
package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.adapters2.AppFlags;
import tv.polbox.mobile.R;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class SubsTVActivityTest extends AppTestBase {

    /**
     * "no subscription" in the TV login needs Play services (absent here: their error dialog
     * shows and nothing opens); a build without them opens the subscription steps, which list the
     * store's plans. Buying one fails: nothing is bought, sent or saved.
     */
    @Test
    public void noSubscriptionStaysUnpaid() {
        // commit() writes before it returns, so the login sees both flags when it launches.
        PolboxApp.getSharedPrefs().edit().putBoolean(PolboxApp.getInstance().getString(R.string.tv_ui_key), true)
                .putBoolean("completed_onboarding", true).commit();
        // Calls before this mark belong to setup, so the later purchase check looks only at calls
        // made during this test.
        int callsBefore = server.getCalls().size();
        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountTVActivity.class));

        ScreenActions.clickText(login, "No subscription yet? Buy one");
        assertNull(AppHost.nextStarted());
        assertNotNull(ShadowDialog.getLatestDialog());

        // The flag is static and shared by every test, so the finally block resets it even when
        // the click throws.
        AppFlags.googleDisabled = true;
        try {
            ScreenActions.clickText(login, "No subscription yet? Buy one");
        } finally {
            AppFlags.googleDisabled = false;
        }
        Intent subsIntent = AppHost.nextStarted();
        assertEquals(SubsTVActivity.class.getName(), subsIntent.getComponent().getClassName());
        Activity subs = AppHost.launch(subsIntent);
        assertFalse(subs.isFinishing());
        assertTrue(AppHost.screen(subs).containsAll(Arrays.asList(
                "7 days", "All channels and films for 7 days: 1.99 EUR",
                "3 months", "All channels and films for 3 months: 14.99 EUR")));
        ScreenActions.clickText(subs, "3 months");
        assertEquals(login.getString(R.string.billing_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getCalls().stream().skip(callsBefore).noneMatch(c -> c.endsWith("/purchase")));
        assertTrue(PolboxApp.getSharedPrefs().getString("login", "").isEmpty());
    }
}

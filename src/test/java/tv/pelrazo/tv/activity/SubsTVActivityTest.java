package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
     * T3: "no subscription" in the TV login needs Play services (absent here: their error dialog
     * shows and nothing opens); without that check the subscription steps close at once, as no
     * billing service is there. Either way nothing is bought, sent or saved.
     */
    @Test
    public void noSubscriptionStaysUnpaid() {
        PolboxApp.getSharedPrefs().edit().putBoolean(PolboxApp.getInstance().getString(R.string.tv_ui_key), true)
                .putBoolean("completed_onboarding", true).commit();
        int callsBefore = server.getCalls().size();
        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountTVActivity.class));

        ScreenActions.clickText(login, "No subscription yet? Buy one");
        assertNull(AppHost.nextStarted());
        assertNotNull(ShadowDialog.getLatestDialog());

        AppFlags.googleDisabled = true;
        try {
            ScreenActions.clickText(login, "No subscription yet? Buy one");
        } finally {
            AppFlags.googleDisabled = false;
        }
        Intent subsIntent = AppHost.nextStarted();
        assertEquals(SubsTVActivity.class.getName(), subsIntent.getComponent().getClassName());
        Activity subs = AppHost.launch(subsIntent);
        assertTrue(subs.isFinishing());
        assertEquals(login.getString(R.string.billing_not_available), ShadowToast.getTextOfLatestToast());

        assertTrue(server.getCalls().stream().skip(callsBefore).noneMatch(c -> c.endsWith("/purchase")));
        assertTrue(PolboxApp.getSharedPrefs().getString("login", "").isEmpty());
    }
}

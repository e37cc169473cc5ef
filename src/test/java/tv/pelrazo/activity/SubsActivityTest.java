package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.PolboxApp;
import tv.polbox.mobile.R;

public class SubsActivityTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** P3: the plans screen opens from the chooser but stays unpaid; the server refuses the purchase registration. */
    @Test
    public void subscriptionStaysUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        PolboxApp.getSharedPrefs().edit().putBoolean("completed_onboarding", true)
                .putBoolean(app.getString(R.string.logout_key), true).commit();
        Activity account = AppHost.launch(new Intent(app, AccountActivity.class));
        account.findViewById(R.id.negative_fab).performClick();
        Intent started = AppHost.nextStarted();
        assertEquals(SubsActivity.class.getName(), started.getComponent().getClassName());

        SubsActivity subs = (SubsActivity) AppHost.launch(started);
        // No store to pay through here: the screen closes with the billing message.
        assertEquals(app.getString(R.string.billing_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(subs.isFinishing());

        // A purchase the store would report is sent for registration, and the server refuses it.
        int before = server.getCalls().size();
        subs.onPurchaseCompleted(subs.getResources().getStringArray(R.array.subs)[0], "order-1", "token-1");
        AppHost.settle(5000);
        assertTrue(server.getCalls().subList(before, server.getCalls().size()).contains("POST /api/purchase"));
        assertNotEquals(Activity.RESULT_OK, shadowOf(subs).getResultCode());
        assertTrue(AppHost.nextStarted() == null);
    }
}

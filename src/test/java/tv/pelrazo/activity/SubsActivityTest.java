/*
 * The subscription plans screen is reached with no account, through the login form's negative
 * button. It lists the three plans with their prices. In one test, trying to buy a plan ends in
 * the billing error toast, with no purchase call, no new activity and no stored login. In the
 * other, a plan marked owned before the screen opens gets the purchased label, and clicking it
 * sends a purchase report that the server refuses. Both tests need freshInstall first, and
 * openPlans commits its preferences before the login screen is launched.
 */
package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.ScreenActions;
import tv.polbox.mobile.R;

public class SubsActivityTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** No account yet: the login form's Back, then "No", opens the plans screen. */
    private SubsActivity openPlans() {
        Application app = RuntimeEnvironment.getApplication();
        // Both values are committed before AccountActivity is launched: onboarding counts as done
        // and the logout key is true.
        PolboxApp.getSharedPrefs().edit().putBoolean("completed_onboarding", true)
                .putBoolean(app.getString(R.string.logout_key), true).commit();
        Activity account = AppHost.launch(new Intent(app, AccountActivity.class));
        // The negative button is the form's Back, and the intent it starts must name SubsActivity.
        account.findViewById(R.id.negative_fab).performClick();
        Intent started = AppHost.nextStarted();
        assertEquals(SubsActivity.class.getName(), started.getComponent().getClassName());
        SubsActivity subs = (SubsActivity) AppHost.launch(started);
        // A screen that finished at once would leave nothing to check.
        assertFalse(subs.isFinishing());
        return subs;
    }

    /** The store lists each plan with its price; buying one fails, and nothing is reported or logged in. */
    @Test
    public void subscriptionStaysUnpaid() {
        SubsActivity subs = openPlans();
        assertTrue(screen(subs).containsAll(Arrays.asList(
                "7 days", "All channels and films for 7 days: 1.99 EUR",
                "30 days", "All channels and films for 30 days: 5.99 EUR",
                "3 months", "All channels and films for 3 months: 14.99 EUR")));
        // Nothing is owned in this test, so the 30-day purchased label stays hidden.
        assertEquals(View.GONE, subs.findViewById(R.id.label_30_days).getVisibility());

        // Calls are counted from here, so only those caused by the click are checked.
        int before = server.getCalls().size();
        ScreenActions.clickText(subs, "30 days");
        assertEquals(subs.getString(R.string.billing_error), ShadowToast.getTextOfLatestToast());
        // The progress view gives way to the plans again.
        assertEquals(R.id.subs_container, ((ViewSwitcher) subs.findViewById(R.id.view_switcher)).getCurrentView().getId());
        // skip(before) drops the calls made while opening the screen, and any later call ending in
        // /purchase would mean a purchase was reported.
        assertTrue(server.getCalls().stream().skip(before).noneMatch(c -> c.endsWith("/purchase")));
        assertNull(AppHost.nextStarted());
        // An empty stored login shows that no account came out of the failed purchase.
        assertTrue(PolboxApp.getSharedPrefs().getString("login", "").isEmpty());
    }

    /** A plan the store reports as owned is labelled and restored rather than bought; the server refuses the report. */
    @Test
    public void ownedPlanIsRestoredAndRefused() {
        // The plan is marked owned in the test billing before openPlans, so the screen finds it
        // owned when it builds its labels.
        billing.markOwned("subs_3_months");
        SubsActivity subs = openPlans();
        TextView label = subs.findViewById(R.id.label_3_months);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(subs.getString(R.string.purchased), label.getText().toString());
        assertEquals(View.GONE, subs.findViewById(R.id.label_7_days).getVisibility());

        int before = server.getCalls().size();
        ScreenActions.clickText(subs, "3 months");
        // Only the calls made after the click are kept, and the refused report must be among them.
        List<String> calls = server.getCalls().subList(before, server.getCalls().size());
        assertTrue(calls.contains("POST /api/purchase"));
        // After the refusal the user stays on the plans screen, no activity is started and no
        // login is saved.
        assertFalse(subs.isFinishing());
        assertNull(AppHost.nextStarted());
        assertTrue(PolboxApp.getSharedPrefs().getString("login", "").isEmpty());
    }
}

/*
 * Checks the rate card of the TV home twice. First, Robolectric lets any intent start, so a VIEW
 * intent for the market details URI is recorded. Then checkActivities(true) makes an intent with
 * no matching activity fail, and the home must show AppNotFoundFragment in its content area
 * instead.
 */
package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.tv.activity.MainTVActivityTest;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class MainTvFragmentTest extends AppTestBase {

    /**
     * The rate card opens the app's store page; where no app can open it, the home shows the
     * app-not-found screen instead.
     */
    @Test
    public void rateCardOpensStorePageOrFallback() {
        Activity home = MainTVActivityTest.openTvHome(LOGIN, PASSWORD);

        MainTVActivityTest.pressMenuCard(home, tv.polbox.mobile.R.id.nav_rate_it);
        Intent store = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=tv.polbox.mobile"), store.getData());

        // From here startActivity throws ActivityNotFoundException when no activity matches the
        // intent, as no app is installed for market URIs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainTVActivityTest.pressMenuCard(home, tv.polbox.mobile.R.id.nav_rate_it);
        assertTrue(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(tv.polbox.mobile.R.id.content) instanceof AppNotFoundFragment);
    }
}

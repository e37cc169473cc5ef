/*
 * Checks the drawer's rate item on the main screen, reached by logging in with saved credentials:
 * first the store intent it sends, then the toast shown when nothing can handle it.
 */
package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.polbox.mobile.R;

public class MainActivityTest extends AppTestBase {

    /**
     * The drawer's rate item opens the app's store page; where no app can open it, a toast
     * says so.
     */
    @Test
    public void rateItemOpensStorePage() {
        saveCredentials();
        Activity main = launchFollowing(AccountActivity.class);

        ScreenActions.pickDrawerItem(main, R.id.nav_rate_it);
        Intent store = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=tv.polbox.mobile"), store.getData());

        // With this Robolectric switch, starting an activity that no installed app resolves throws
        // ActivityNotFoundException, as on a device without a store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ScreenActions.pickDrawerItem(main, R.id.nav_rate_it);
        // Nothing is recorded as started on this second pick.
        assertNull(AppHost.nextStarted());
        assertEquals(main.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }
}

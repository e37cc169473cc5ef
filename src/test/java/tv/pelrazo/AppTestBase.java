package tv.pelrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.InAppBillingService;

import exo.mobile.PlayerVodActivity;
import tv.pelrazo.server.StubServer;

/**
 * Base of the tests: runs them on Robolectric with the server stand-in started once for the whole
 * run, on the port that the app's base addresses name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The account of the data file that has every service. */
    protected static final String LOGIN = "100100";
    protected static final String PASSWORD = "1234";

    protected static StubServer server;

    /** The billing stand-in that this test's application binds. */
    protected InAppBillingService billing;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    /**
     * Each test runs in a new application, but the app keeps its preferences and account in
     * static fields: they are dropped so that the test reads the new application's own.
     */
    @Before
    public void forgetAppStatics() throws ReflectiveOperationException {
        for (String name : new String[] {"sharedPrefs", "account"}) {
            java.lang.reflect.Field field = PolboxApp.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The Play Store's billing service is there, as on a device. */
    @Before
    public void installBillingService() {
        billing = AppHost.installBillingService();
    }

    /** Saves the account's credentials as a previous login would have. */
    protected static void saveCredentials() {
        PolboxApp.getSharedPrefs().edit().putString("login", LOGIN).putString("pass", PASSWORD).commit();
    }

    /** Launches the activity, then each activity it starts, and returns the last one. */
    protected static Activity launchFollowing(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        Activity activity = null;
        for (int i = 0; intent != null && i < 6; i++) {
            activity = AppHost.launch(intent);
            intent = AppHost.nextStarted();
        }
        return activity;
    }

    /**
     * Watches the promo that a catalogue opened from the screen to its end, as the user does, and
     * hands the player's result back to the screen.
     */
    protected static void watchPromo(Activity screen) {
        Intent promo = AppHost.nextStarted();
        assertEquals(PlayerVodActivity.class.getName(), promo.getComponent().getClassName());
        PlayerVodActivity player = (PlayerVodActivity) AppHost.launch(promo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getPlayer().getDuration()));
        AppHost.settle(3000);
        assertTrue(player.isFinishing());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        AppHost.settle(10000);
    }

    protected static List<String> screen(Activity activity) {
        return AppHost.screen(activity);
    }
}

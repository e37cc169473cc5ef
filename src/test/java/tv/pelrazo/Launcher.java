package tv.pelrazo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tv.pelrazo.adapters2.AppFlags;
import tv.pelrazo.server.StubServer;
import tv.polbox.mobile.R;

/**
 * The start command: starts the server stand-in, then lets Robolectric host the app. It launches the
 * launcher activity that the manifest names (LAUNCHER, or LEANBACK_LAUNCHER with -Dui=tv, which also
 * turns the TV UI on), follows each activity that the app starts, and prints what every screen shows.
 * -Dlogin and -Dpass save an account's credentials in the preferences first.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        boolean tv = "tv".equals(System.getProperty("ui"));
        PolboxApp app = (PolboxApp) RuntimeEnvironment.getApplication();
        AppHost.installBillingService();
        // Play services' own check cannot be met here: the TV form runs as a build without them.
        AppFlags.googleDisabled = tv;
        PolboxApp.getSharedPrefs().edit()
                .putBoolean(app.getString(R.string.tv_ui_key), tv)
                .putString("login", System.getProperty("login", ""))
                .putString("pass", System.getProperty("pass", ""))
                .commit();

        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);

        // Each activity that the app starts is launched in turn, as the host would.
        for (int i = 0; intent != null && i < 6; i++) {
            Activity activity = AppHost.launch(intent);
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : AppHost.screen(activity)) {
                System.out.println("   " + text);
            }
            intent = AppHost.nextStarted();
        }
    }
}

package tv.pelrazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part under Robolectric, for the start command and the tests: starts the activities
 * the app asks for, runs the main looper while the answers of the server stand-in come back, and
 * reads what the screen shows.
 */
public final class AppHost {

    /** Time without any main-looper work after which the screen counts as settled. */
    private static final long QUIET_MS = 700;

    private AppHost() {
    }

    /** Runs the main looper until it stayed idle for QUIET_MS, at most maxMs. */
    public static void settle(long maxMs) {
        long start = System.currentTimeMillis();
        long lastWork = start;
        long now = start;
        while (now - start < maxMs && now - lastWork < QUIET_MS) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                lastWork = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            now = System.currentTimeMillis();
        }
    }

    /** Creates, starts, resumes and shows the activity that the intent names, then lets it settle. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate goes no further, as on a device.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
            Activity activity = controller.get();
            settle(15000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Installs the billing stand-in as a device's Play Store would offer its billing service: found
     * for the service's bind intent and bound through it.
     */
    public static InAppBillingService installBillingService() {
        try {
            InAppBillingService service = new InAppBillingService(InAppBillingService.DEFAULT_DATA);
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.android.vending";
            info.serviceInfo.name = InAppBillingService.class.getName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    bind, new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
            return service;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app asked to start and that the host has not launched yet, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the views that the activity shows, list rows included, in screen order. */
    public static List<String> screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

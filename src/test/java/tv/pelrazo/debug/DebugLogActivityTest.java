package tv.pelrazo.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.PreferencesActivityTest;

public class DebugLogActivityTest extends AppTestBase {

    /**
     * The settings' entry opens the debug log; Start binds the log service and shows the lines it reads as they come; Copy puts every
     * shown line on the clipboard.
     */
    @Test
    public void startShowsLogLinesAndCopyCopiesThem() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A service stopped as soon as it has started ends its reader and returns.
        Robolectric.buildService(DebugLogService.class).create().destroy();
        DebugLogService service = Robolectric.buildService(DebugLogService.class).create().get();
        // The host hands the service's binder to whoever binds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DebugLogService.class),
                service.onBind(new Intent(app, DebugLogService.class)));
        Activity settings = PreferencesActivityTest.openSettings();
        ScreenActions.clickText(settings, "Debug log");
        Activity log = AppHost.launch(AppHost.nextStarted());
        assertEquals(DebugLogActivity.class, log.getClass());

        ScreenActions.clickText(log, "Start");
        assertTrue(screen(log).toString(), screen(log).contains("Stop"));
        Thread reader = new Thread(() -> service.onLine("12-16 07:50:00.000 I/Polbox: debug line"));
        reader.start();
        reader.join();
        AppHost.settle(3000);
        assertTrue(screen(log).toString(), screen(log).contains("12-16 07:50:00.000 I/Polbox: debug line"));

        ScreenActions.clickText(log, "Copy");
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.endsWith("12-16 07:50:00.000 I/Polbox: debug line\n"));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        service.onDestroy();
    }
}

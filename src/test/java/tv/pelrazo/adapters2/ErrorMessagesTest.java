package tv.pelrazo.adapters2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.entities.Error;
import tv.pelrazo.entities.login.Account;
import tv.polbox.mobile.R;

public class ErrorMessagesTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** Codes inside the list give its text; others a numbered text. */
    @Test
    public void textsByCode() {
        MainActivity main = PhoneScreens.loginToMain();
        Gson gson = new Gson();
        assertEquals("Wrong login or password", ErrorMessages.getMessage(gson.fromJson("{\"code\":2}", Error.class), main, null));
        assertEquals("Wrong parental code", ErrorMessages.getMessage(gson.fromJson("{\"code\":16}", Error.class), main, null));
        assertEquals(main.getString(R.string.error, 99), ErrorMessages.getMessage(gson.fromJson("{\"code\":99}", Error.class), main, null));
    }

    /** A session the server no longer knows logs in again with the stored credentials and sends the call again. */
    @Test
    public void expiredSessionReLogsInAndRetries() {
        MainActivity main = PhoneScreens.loginToMain();
        PolboxApp.setAccount(new Gson().fromJson("{\"sid\":\"expired\",\"sidName\":\"PBSID\"}", Account.class));

        int before = server.getCalls().size();
        PhoneScreens.tapChannel(main, 0, 0);
        AppHost.settle(3000);

        // The channel list's icons may still be loading; only the API calls count here.
        List<String> calls = new java.util.ArrayList<>(server.getCalls().subList(before, server.getCalls().size()));
        calls.removeIf(call -> call.startsWith("GET /img/"));
        assertEquals(calls.toString(), 3, calls.size());
        assertEquals("POST /api/get_url", calls.get(0));
        assertEquals("POST /api/login", calls.get(1));
        assertEquals("POST /api/get_url", calls.get(2));
        assertTrue(!"expired".equals(PolboxApp.getAccount().getSid()));
        assertEquals(main.getString(R.string.relogin), ShadowToast.getTextOfLatestToast());
        Intent player = AppHost.nextStarted();
        assertNotNull(player);
        assertEquals("exo.mobile.PlayerActivity", player.getComponent().getClassName());

        // A new login that the server refuses shows the login's own error.
        PolboxApp.getSharedPrefs().edit().putString("pass", "0000").commit();
        PolboxApp.setAccount(new Gson().fromJson("{\"sid\":\"expired\",\"sidName\":\"PBSID\"}", Account.class));
        PhoneScreens.tapChannel(main, 0, 0);
        AppHost.settle(3000);
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
    }
}

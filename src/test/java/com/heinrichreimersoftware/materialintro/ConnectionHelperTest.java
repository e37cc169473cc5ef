/*
 * Robolectric tests of ConnectionHelper's server clock and parental gate, each run from a fresh
 * install. serverClock sets and clears the server time and checks the hour offset. It then logs
 * in, so the login answer resets the clock and fills the drawer's unread count. parentalLock calls
 * checkParentalLock with a ChannelHost that records each channel it is asked about, and changes
 * preferences between calls.
 */
package com.heinrichreimersoftware.materialintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import android.content.SharedPreferences;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.interfaces.ChannelHost;
import tv.polbox.mobile.R;

public class ConnectionHelperTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** The clock follows the server time of every main-API answer (a missing time keeps it), offsets shift by hours, the unread count reaches the drawer. */
    @Test
    public void serverClock() {
        // Device seconds: the server time below runs two hours ahead, so a followed clock differs
        // from the device clock.
        long device = System.currentTimeMillis() / 1000;
        ConnectionHelper.setServerTime(device + 7200);
        assertEquals(device + 7200, ConnectionHelper.currentTimeSeconds(), 2);
        // Zero counts as no time, so the clock must still read device + 7200.
        ConnectionHelper.setServerTime(0);
        assertEquals(device + 7200, ConnectionHelper.currentTimeSeconds(), 2);
        // An offset of 3 gives 3 × 3600 = 10800 seconds behind the server clock; the delta of 2
        // allows for seconds passing between calls.
        assertEquals(ConnectionHelper.currentTimeSeconds() - 3 * 3600, ConnectionHelper.currentTime(3), 2);

        // The login answer brings the server's time back, and its unread count shows in the drawer.
        MainActivity main = PhoneScreens.loginToMain();
        // Matching the device again shows that the login answer replaced the +7200 value.
        assertEquals(System.currentTimeMillis() / 1000, ConnectionHelper.currentTimeSeconds(), 2);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals(main.getString(R.string.messages) + " (" + server.getAccount(LOGIN).getUnreadCount() + ")", drawer.getMenu().findItem(R.id.nav_messages).getTitle().toString());
    }

    /** The parental gate: open channels pass; protected ones ask until a code was accepted, always in strict mode. */
    @Test
    public void parentalLock() {
        // Gson sets only the id and protectedChannel fields.
        Channel open = new Gson().fromJson("{\"id\":101,\"protectedChannel\":false}", Channel.class);
        Channel locked = new Gson().fromJson("{\"id\":202,\"protectedChannel\":true}", Channel.class);
        List<Channel> asked = new ArrayList<>();
        // Only showDialogProtected matters here: it counts how often a code is asked for.
        ChannelHost host = new ChannelHost() {
            @Override
            public void showDialogProtected(Channel channel) {
                asked.add(channel);
            }

            @Override
            public Fragment getSupportFragment() {
                return null;
            }

            @Override
            public void onNewChannelInstance(Channel channel) {
            }
        };
        SharedPreferences prefs = PolboxApp.getSharedPrefs();

        // An open channel passes without a dialog; a locked one is blocked and asks once.
        assertFalse(ConnectionHelper.checkParentalLock(host, open, prefs));
        assertTrue(ConnectionHelper.checkParentalLock(host, locked, prefs));
        assertEquals(1, asked.size());

        // With askParentCode off, the locked channel passes; commit() writes the change before the
        // next check reads it.
        prefs.edit().putBoolean("askParentCode", false).commit();
        assertFalse(ConnectionHelper.checkParentalLock(host, locked, prefs));
        // Parent mode 2 asks again even with askParentCode off, so the count reaches 2.
        prefs.edit().putInt(PolboxApp.getInstance().getString(R.string.parent_mode_key), 2).commit();
        assertTrue(ConnectionHelper.checkParentalLock(host, locked, prefs));
        assertEquals(2, asked.size());
        // Restores a fresh install so the changed parental settings do not carry into later tests.
        PhoneScreens.freshInstall();
    }
}

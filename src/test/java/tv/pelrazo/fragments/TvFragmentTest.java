/*
 * Checks the phone's channel screen after a fresh install: groups with the favourites group on
 * top, the record icon on each row, the reload every minute, and the code prompt of a protected
 * channel. Each test logs in through PhoneScreens to reach the main activity, then checks the
 * server's call log and the texts on screen. row finds a drawn channel row by its name text.
 */
package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.activity.MainActivity;
import tv.polbox.mobile.R;

public class TvFragmentTest extends AppTestBase {

    @Before
    public void freshInstall() {
        // Runs before each test, so favourites, preferences or a session saved by another test do
        // not carry over.
        PhoneScreens.freshInstall();
    }

    /** The main screen lists the server's groups, the favourites group first, with each channel's programme. */
    @Test
    public void channelsByGroupWithFavourites() {
        // Saves channel 201 as a favourite before login, so the favourites group has a channel to
        // show; the settle runs pending work before the login starts.
        RealmStore.saveFavoriteChannel(201, null);
        AppHost.settle(500);
        MainActivity main = PhoneScreens.loginToMain();
        assertTrue(server.getCalls().contains("POST /api/channel_list"));

        String favourites = main.getString(R.string.favorite_group);
        List<String> shown = screen(main);
        // indexOf gives -1 for a missing text, so the first clause also requires the group to be
        // shown; the second keeps it above General.
        assertTrue(shown.toString(), shown.indexOf(favourites) >= 0 && shown.indexOf(favourites) < shown.indexOf("General"));
        assertTrue(shown.toString(), shown.contains("Films") && shown.contains("Kids"));

        ExpandableListView list = main.findViewById(R.id.tv_exp_list);
        // Expands the first two groups so that their child rows are drawn; row only sees drawn
        // rows.
        list.expandGroup(0);
        list.expandGroup(1);
        AppHost.settle(1000);
        shown = screen(main);
        // A channel of the favourites group must be drawn above the General header.
        assertTrue(shown.toString(), shown.indexOf("Cinema One") < shown.indexOf("General"));
        assertTrue(shown.toString(), shown.contains("First Channel") && shown.contains("Music Box"));
        // The record icon that opens the EPG shows only for channels with a timeline.
        assertEquals(View.VISIBLE, row(list, "First Channel").findViewById(R.id.ivChild_record).getVisibility());
        // The icon must be INVISIBLE, not GONE, so a row without a timeline keeps the icon's
        // space.
        assertEquals(View.INVISIBLE, row(list, "Music Box").findViewById(R.id.ivChild_record).getVisibility());
    }

    /** While the list shows, the channels are fetched again every minute. */
    @Test
    public void channelListReloadsEveryMinute() {
        PhoneScreens.loginToMain();
        int before = server.getCalls().size();
        // Moves the main looper's clock on by 61 seconds, so a task posted for one minute later
        // falls due; settle then lets the request and its answer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.settle(3000);
        List<String> calls = server.getCalls().subList(before, server.getCalls().size());
        // Exactly one request: none means the reload did not fire, two means it fired twice within
        // the minute.
        assertEquals(calls.toString(), 1, calls.stream().filter("POST /api/channel_list"::equals).count());
    }

    /**
     * Looks only at the list's attached children, so a channel in a collapsed group or scrolled
     * off the screen fails as not shown.
     */
    private static View row(ExpandableListView list, String channel) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && channel.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(channel + " not shown");
    }

    /** A protected channel asks for the code; a wrong one shows the error, the right one plays. */
    @Test
    public void parentalCodeForProtectedChannel() {
        MainActivity main = PhoneScreens.loginToMain();
        // Taps child 1 of group 1, a protected channel in the server data, so the code prompt
        // shows and no activity is started.
        PhoneScreens.tapChannel(main, 1, 1);
        assertNull(AppHost.nextStarted());

        PhoneScreens.enterCode("0000");
        // The message at index 16 of the errors array must be on screen after the wrong code.
        String wrong = main.getResources().getStringArray(R.array.errors)[16];
        assertTrue(screen(main).toString(), screen(main).contains(wrong));
        assertNull(AppHost.nextStarted());

        // The code is asked again, and the right one opens the player.
        PhoneScreens.tapChannel(main, 1, 1);
        // Marked after the second tap, so the get_url request is shown to follow the right code.
        int before = server.getCalls().size();
        PhoneScreens.enterCode("1111");
        Intent player = AppHost.nextStarted();
        assertNotNull(player);
        assertEquals("exo.mobile.PlayerActivity", player.getComponent().getClassName());
        assertTrue(server.getCalls().subList(before, server.getCalls().size()).contains("POST /api/get_url"));
    }

}

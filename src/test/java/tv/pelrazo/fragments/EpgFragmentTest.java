/*
 * The EPG screen is opened from a channel row's record icon in the main channel list. The tests
 * cover day fetches and their Realm cache, pull to refresh, playing the archive or a recording, a
 * protected channel's code and the favourite toggle. openEpg logs in afresh and stores the
 * MainActivity in main, which the tests then read views from. calls counts server calls from a
 * given index on, so each step's network effect is checked on its own. click scrolls a row into
 * view before clicking it and settles after every step.
 */
package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import exo.mobile.PlayerActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.adapters.epg.base.EpgAdapter;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.polbox.mobile.R;

public class EpgFragmentTest extends AppTestBase {

    /**
     * Set by openEpg, so every test calls openEpg before reading it.
     */
    private MainActivity main;

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** Opens the EPG of the channel at the list position (0, 0: First Channel; 2, 0: Kids Land) with its record icon. */
    private EpgFragment openEpg(int group, int child) {
        main = PhoneScreens.loginToMain();
        ExpandableListView list = main.findViewById(R.id.tv_exp_list);
        list.expandGroup(group);
        AppHost.settle(1000);
        // Expanded groups shift flat positions, so the child's packed position is turned into a
        // flat index and then made relative to the first visible row for getChildAt. For example,
        // child 0 of group 2 with only group 2 expanded is flat 3 (headers 0, 1, 2, then the
        // child).
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.ivChild_record).performClick();
        AppHost.settle(5000);
        // The fragment is read from the content container only after the settle, once the click
        // has replaced it.
        return (EpgFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Counts exact matches from index from to the end. A from larger than the list size throws
     * IndexOutOfBoundsException from subList.
     */
    private static int calls(String call, int from) {
        List<String> calls = server.getCalls();
        return (int) calls.subList(from, calls.size()).stream().filter(call::equals).count();
    }

    /** The EPG of the day shows; another date is fetched once, then comes from the Realm cache; pulling refreshes it. */
    @Test
    public void epgOfChannelOnDate() {
        int before = server.getCalls().size();
        EpgFragment epg = openEpg(0, 0);
        // Opening the EPG must cost exactly one EPG request.
        assertEquals(1, calls("POST /api/epg", before));
        RecyclerView rows = main.findViewById(R.id.epg_list);
        EpgAdapter adapter = (EpgAdapter) rows.getAdapter();
        assertTrue(adapter.getItemCount() > 5);
        // The list scrolls to the running programme, so the rows shown depend on the time of day.
        List<String> shown = screen(main);
        // The shown rows depend on scrolling, so any one of the adapter's programme names on
        // screen is enough.
        assertTrue(shown.toString(), java.util.stream.IntStream.range(0, adapter.getItemCount())
                .anyMatch(i -> shown.contains(adapter.getItem(i).getProgramName())));

        // One day back, in milliseconds (24 * 60 * 60 * 1000 = 86400000), taken from
        // ConnectionHelper's clock.
        long yesterdayMs = ConnectionHelper.currentTimeMillis() - 86400000L;
        int mid = server.getCalls().size();
        new EpgDateSelectListener(epg).onDateSelected(new Date(yesterdayMs));
        AppHost.settle(3000);
        assertEquals(1, calls("POST /api/epg", mid));
        // getUtStart is in seconds, so it is multiplied by 1000 before being compared with the
        // millisecond moment. Yesterday's first programme starts before that moment.
        assertTrue(adapter.getItem(0).getUtStart() * 1000L < yesterdayMs);
        assertEquals(tv.pelrazo.account.DateFormatter.formatDate(new Date(yesterdayMs)), epg.date);

        int cached = server.getCalls().size();
        // Going back to today must come from the cache, with zero EPG requests since cached.
        new EpgDateSelectListener(epg).onDateSelected(new Date(ConnectionHelper.currentTimeMillis()));
        AppHost.settle(1000);
        assertEquals(0, calls("POST /api/epg", cached));
        assertTrue(adapter.getItem(0).getUtStart() * 1000L > yesterdayMs);

        // Pulling the list down fetches the shown day again.
        new EpgRefreshListener(epg).onRefresh();
        AppHost.settle(3000);
        // Still counting from cached, one request shows that the refresh went past the cache.
        assertEquals(1, calls("POST /api/epg", cached));
        assertTrue(!epg.refreshLayout.isRefreshing());
    }

    /**
     * On Kids Land, a future programme is refused; the running one plays from the archive; a
     * past one as a recording, also five days back (the app offers 14 on every channel with
     * archive), and the recording plays with its programme's length.
     */
    @Test
    public void archiveAndTeleteka() {
        EpgFragment epg = openEpg(2, 0);
        RecyclerView rows = main.findViewById(R.id.epg_list);
        EpgAdapter adapter = (EpgAdapter) rows.getAdapter();
        // The time in seconds, the unit getUtStart uses.
        long now = ConnectionHelper.currentTimeSeconds();
        int future = -1;
        int running = -1;
        int recorded = -1;
        // Each row takes the first branch that fits: the first future start; a past row whose next
        // row is in the future or that has no next row (the running one); otherwise a past row
        // with a recording, the last such row winning. With now = 1000 and starts 800, 900, 1100,
        // row 0 is recorded if it has teleteka, row 1 is running and row 2 is future.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            EpgItemRealm item = adapter.getItem(i);
            if (item.getUtStart() > now && future < 0) {
                future = i;
            } else if (item.getUtStart() <= now && (i + 1 == adapter.getItemCount() || adapter.getItem(i + 1).getUtStart() > now)) {
                running = i;
            } else if (item.hasTeleteka()) {
                recorded = i;
            }
        }

        // A day's list may hold no future row, so the refusal is checked only when one was found.
        if (future >= 0) {
            click(rows, future);
            assertEquals(main.getString(R.string.show_is_not_recorded), ShadowToast.getTextOfLatestToast());
            assertNull(AppHost.nextStarted());
        }

        int before = server.getCalls().size();
        // The running programme goes through get_url, and the channel it starts is not live.
        click(rows, running);
        assertEquals(1, calls("POST /api/get_url", before));
        Channel archived = AppHost.nextStarted().getParcelableExtra("channel");
        // The URL must end with the fixed prefix, the programme's start in seconds and .m3u8.
        assertTrue(archived.getUrl(), archived.getUrl().endsWith("ch301_" + adapter.getItem(running).getUtStart() + ".m3u8"));
        assertTrue(!archived.isLive());

        if (recorded >= 0) {
            before = server.getCalls().size();
            click(rows, recorded);
            assertEquals(1, calls("POST /api/get_teleteka_url", before));
            Intent player = AppHost.nextStarted();
            assertEquals("exo.mobile.PlayerActivity", player.getComponent().getClassName());
            Channel recording = player.getParcelableExtra("channel");
            assertTrue(recording.getUrl().endsWith("ch301_" + adapter.getItem(recorded).getUtStart() + ".m3u8"));
        }

        // Five days back, 5 * 86400000 ms, falls inside the archive window the test describes.
        new EpgDateSelectListener(epg).onDateSelected(new Date(ConnectionHelper.currentTimeMillis() - 5 * 86400000L));
        AppHost.settle(3000);
        assertTrue(adapter.getItem(1).hasTeleteka());
        // The expected length is the gap between the starts of rows 1 and 2, turned from seconds
        // to ms. Starts 3600 s apart give 3600000.
        long length = (adapter.getItem(2).getUtStart() - adapter.getItem(1).getUtStart()) * 1000;
        before = server.getCalls().size();
        click(rows, 1);
        assertEquals(1, calls("POST /api/get_teleteka_url", before));
        // The started intent is launched so the player's own view can report that it is ready and
        // give its duration.
        PlayerActivity player = (PlayerActivity) AppHost.launch(AppHost.nextStarted());
        assertTrue(player.playerView.isPlayerReady());
        assertEquals(length, player.playerView.getDuration());
    }

    /** A protected channel's recording picked in the EPG plays after the right code; a wrong one plays nothing. */
    @Test
    public void protectedRecordingAfterCode() {
        EpgFragment epg = openEpg(1, 1);
        // The name check makes sure position (1, 1) is the protected channel.
        assertEquals("Night Cinema", epg.channel.getName());
        new EpgDateSelectListener(epg).onDateSelected(new Date(ConnectionHelper.currentTimeMillis() - 86400000L));
        AppHost.settle(3000);
        RecyclerView rows = main.findViewById(R.id.epg_list);
        EpgAdapter adapter = (EpgAdapter) rows.getAdapter();
        // Scans from the top for the first row of yesterday that has a recording.
        int recorded = 0;
        while (!adapter.getItem(recorded).hasTeleteka()) {
            recorded++;
        }

        click(rows, recorded);
        PhoneScreens.enterCode("0000");
        // The wrong code must start nothing.
        assertNull(AppHost.nextStarted());

        click(rows, recorded);
        PhoneScreens.enterCode("1111");
        // After the accepted code, the player intent carries the recording's URL for that row's
        // start.
        Channel recording = AppHost.nextStarted().getParcelableExtra("channel");
        assertTrue(recording.getUrl(), recording.getUrl().endsWith("ch202_" + adapter.getItem(recorded).getUtStart() + ".m3u8"));
    }

    /** The heart in the EPG screen marks and unmarks the channel as a favourite kept in Realm, shown first in the list. */
    @Test
    public void favouriteChannelKeptInRealm() {
        openEpg(0, 0);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction runs the heart as a tap would, and each call flips the
        // favourite.
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(1000);
        assertNotNull(RealmStore.getFavoriteChannel(101));
        assertTrue(toolbar.getMenu().findItem(R.id.favorite).isChecked());

        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(1000);
        assertNull(RealmStore.getFavoriteChannel(101));

        // Marked again, it heads the channel list in the favourites group once the user goes back.
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(1000);
        // Back leaves the EPG for the channel list, where the favourites group is expected.
        main.onBackPressed();
        AppHost.settle(3000);
        ExpandableListView list = main.findViewById(R.id.tv_exp_list);
        list.expandGroup(0);
        AppHost.settle(1000);
        List<String> shown = screen(main);
        int favourites = shown.indexOf(main.getString(R.string.favorite_group));
        // The favourites header must come first, then First Channel, then the text General.
        assertTrue(shown.toString(), favourites >= 0 && favourites < shown.indexOf("First Channel")
                && shown.indexOf("First Channel") < shown.indexOf("General"));
    }

    /**
     * RecyclerView only has holders for laid-out rows, so the row is scrolled to and settled
     * first. Otherwise findViewHolderForAdapterPosition would return null.
     */
    private static void click(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        AppHost.settle(1000);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        AppHost.settle(5000);
    }
}

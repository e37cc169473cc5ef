package androidx.leanback.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import exo.tv.PlaybackActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Group;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class PlaybackChannelFragmentTest extends TvTestBase {

    /** Opens Channels on the TV home, clicks the channel card and launches the player it asks for. */
    private static PlaybackChannelFragment openPlayer(String channel) {
        Activity home = openChannels();
        click(home, channel);
        Activity player = launchStarted();
        assertEquals(PlaybackActivity.class, player.getClass());
        return (PlaybackChannelFragment) ((PlaybackActivity) player).getPlaybackFragment();
    }

    /** Presses a key on the player's controls, as the remote would. */
    private static void press(PlaybackChannelFragment fragment, int keyCode) {
        fragment.mPlayerGlue.onKey(fragment.getView(), keyCode,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Opens the player's menu with OK; the focused channel then loads its EPG. */
    private static void openMenu(PlaybackChannelFragment fragment) {
        press(fragment, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        pass(600);
    }

    private static List<EpgItemRealm> epgRows(PlaybackChannelFragment fragment) {
        List<EpgItemRealm> rows = new ArrayList<>();
        for (Object row : ((ArrayObjectAdapter) fragment.getAdapter()).unmodifiableList()) {
            if (row instanceof EpgItemRealm) {
                rows.add((EpgItemRealm) row);
            }
        }
        return rows;
    }

    /** A channel card plays the live stream, titled, with today's EPG rows from the server. */
    @Test
    public void channelCardPlaysLiveWithEpgRows() {
        PlaybackChannelFragment fragment = openPlayer("First Channel");

        String url = fragment.playerController.getStreamUrl();
        assertTrue(url, url.endsWith("ch101.m3u8"));
        assertEquals("First Channel", fragment.mPlayerGlue.getTitle());
        assertTrue(String.valueOf(fragment.mPlayerGlue.getSubtitle()),
                fragment.mPlayerGlue.getSubtitle().toString().endsWith("(" + fragment.getString(R.string.live_bold) + ")"));
        openMenu(fragment);
        List<EpgItemRealm> epg = epgRows(fragment);
        assertTrue(String.valueOf(epg.size()), epg.size() > 3);
        assertFalse(epg.get(0).getProgramName(), epg.get(0).getProgramName().isEmpty());
        assertTrue(server.getCalls().contains("POST /api/epg"));

        // A date chosen in the date picker shows that day's programmes.
        long dayStart = epg.get(0).getUtStart();
        android.content.Intent picked = new android.content.Intent().putExtra("date", (dayStart - 86400) * 1000);
        fragment.onActivityResult(PlaybackChannelFragment.REQUEST_CODE_DATE, Activity.RESULT_OK, picked);
        tv.pelrazo.AppHost.settle(10000);
        List<EpgItemRealm> yesterday = epgRows(fragment);
        assertTrue(yesterday.size() > 3);
        assertTrue(yesterday.get(0).getUtStart() < dayStart && yesterday.get(0).getUtStart() >= dayStart - 86400 - 3600);
    }

    /** The stream is live unless the asked time lies more than getArchiveEndOffset() behind now on an archive channel. */
    @Test
    public void archiveEndOffsetDecidesLiveOrArchive() {
        PlaybackChannelFragment fragment = openPlayer("First Channel");
        long now = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTime(fragment.getChannel());
        long offset = com.heinrichreimersoftware.materialintro.ConnectionHelper.getArchiveEndOffset();

        fragment.getUrl(fragment.getChannel(), now - offset / 2, false);
        tv.pelrazo.AppHost.settle(10000);
        assertTrue(fragment.playerController.getStreamUrl(), fragment.playerController.getStreamUrl().endsWith("ch101.m3u8"));
        assertTrue(fragment.getChannel().isLive());

        fragment.getUrl(fragment.getChannel(), now - offset - 600, false);
        tv.pelrazo.AppHost.settle(10000);
        assertTrue(fragment.playerController.getStreamUrl(), fragment.playerController.getStreamUrl().endsWith("_" + (now - offset - 600) + ".m3u8"));
        assertFalse(fragment.getChannel().isLive());

        fragment.getUrl(fragment.getChannel(), now - offset - 600, true);
        tv.pelrazo.AppHost.settle(10000);
        assertTrue(fragment.playerController.getStreamUrl(), fragment.playerController.getStreamUrl().endsWith("ch101.m3u8"));
    }

    /**
     * A recorded programme plays from teleteka and goes on with the next programme at its
     * end; the running one from its start in the archive, and seeking asks for a later time.
     */
    @Test
    public void pastProgrammePlaysArchiveAndSeeks() {
        click(openChannels(), "First Channel");
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, AppHost.nextStarted()).setup();
        AppHost_settle();
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) controller.get().getPlaybackFragment();
        openMenu(fragment);
        long now = System.currentTimeMillis() / 1000;
        EpgItemRealm past = null;
        EpgItemRealm recorded = null;
        // Ended programmes of the archive are recorded; the running one plays from the archive.
        for (EpgItemRealm item : epgRows(fragment)) {
            if (item.hasTeleteka()) {
                recorded = item;
            } else if (item.getUtStart() <= now && (past == null || item.getUtStart() > past.getUtStart())) {
                past = item;
            }
        }
        // Just after a programme change the running one, and a seek two minutes into it, still
        // play live: wait until neither does.
        if (past != null && past.getUtStart() > now - 190) {
            try {
                Thread.sleep((past.getUtStart() - now + 191) * 1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        StringBuilder rows = new StringBuilder(now + ":");
        for (EpgItemRealm item : epgRows(fragment)) {
            rows.append(' ').append(item.getUtStart()).append('/').append(item.getTeletekaId());
        }
        assertTrue(rows.toString(), past != null && recorded != null);

        int mark = server.getCalls().size();
        fragment.mExternalItemClickedListener.onItemClicked(null, null, null, recorded);
        AppHost_settle();
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /api/get_teleteka_url"));
        assertFalse(fragment.getChannel().isLive());
        long recordedEnd = fragment.getChannel().getEpgEnd();
        fragment.mPlayer.seekTo(fragment.mPlayer.getDuration() - 500);
        pass(1500);
        AppHost_settle();
        assertEquals(recordedEnd, fragment.getChannel().getEpgStart());
        assertTrue(fragment.playerController.getStreamUrl(), fragment.playerController.getStreamUrl().contains("ch101_" + recordedEnd));

        fragment.mExternalItemClickedListener.onItemClicked(null, null, null, past);
        AppHost_settle();
        String url = fragment.playerController.getStreamUrl();
        assertTrue(url, url.contains("ch101_" + past.getUtStart()));

        press(fragment, android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        press(fragment, android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        pass(900);
        url = fragment.playerController.getStreamUrl();
        long gmt = Long.parseLong(url.replaceAll(".*_(\\d+)\\.m3u8", "$1"));
        assertTrue(url, gmt >= past.getUtStart() + 60 && gmt < past.getUtStart() + 120);

        // Leaving within 800 ms of a fast-forward drops the seek with the player.
        press(fragment, android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        controller.pause().stop();
        pass(900);
    }

    /** Choosing another group fills the channel row with its channels; a channel card zaps live. */
    @Test
    public void groupAndChannelZap() {
        PlaybackChannelFragment fragment = openPlayer("First Channel");
        ListRow groups = (ListRow) fragment.getAdapter().get(1);
        Group films = null;
        for (Object g : ((ArrayObjectAdapter) groups.getAdapter()).unmodifiableList()) {
            if ("Films".equals(((Group) g).getName())) {
                films = (Group) g;
            }
        }
        fragment.mExternalItemSelectedListener.onItemSelected(null, films, null, groups);
        pass(400);
        ListRow channels = (ListRow) fragment.getAdapter().get(2);
        Channel cinema = (Channel) channels.getAdapter().get(0);
        assertEquals("Cinema One", cinema.getName());

        fragment.mExternalItemClickedListener.onItemClicked(null, cinema, null, channels);
        AppHost_settle();
        assertTrue(fragment.playerController.getStreamUrl(), fragment.playerController.getStreamUrl().endsWith("ch201.m3u8"));
        assertEquals("Cinema One", fragment.mPlayerGlue.getTitle());
    }

    /** The favourite action stores the channel locally and refreshes the player's Favorites group, the aspect action names the mode. */
    @Test
    public void favouriteAndAspectActions() {
        PlaybackChannelFragment fragment = openPlayer("First Channel");
        FragmentActivity activity = fragment.getActivity();

        fragment.mPlayerGlue.onActionClicked(fragment.mPlayerGlue.favoriteAction);
        pass(1100);
        zap(fragment, "City News");
        fragment.mPlayerGlue.onActionClicked(fragment.mPlayerGlue.favoriteAction);
        AppHost_settle();
        assertTrue(screen(activity).toString(), screen(activity).contains(activity.getString(R.string.add_fav_label)));
        assertTrue(tv.pelrazo.account.RealmStore.getFavoriteChannel(102) != null);
        pass(1100);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("[City News, First Channel]", favouritesShown(fragment).toString());

        zap(fragment, "First Channel");
        fragment.mPlayerGlue.onActionClicked(fragment.mPlayerGlue.favoriteAction);
        pass(1100);
        assertEquals("[City News]", favouritesShown(fragment).toString());

        fragment.nextResizeMode();
        String ratio = activity.getResources().getStringArray(R.array.ratio)[2];
        assertTrue(screen(activity).toString(), screen(activity).contains(ratio));
    }

    /** Plays the channel of the channel row that has the name, as a click on its card would. */
    private static void zap(PlaybackChannelFragment fragment, String name) {
        ListRow channels = (ListRow) fragment.getAdapter().get(2);
        for (Object c : ((ArrayObjectAdapter) channels.getAdapter()).unmodifiableList()) {
            if (name.equals(((Channel) c).getName())) {
                fragment.mExternalItemClickedListener.onItemClicked(null, c, null, channels);
                AppHost_settle();
                return;
            }
        }
        throw new AssertionError(name + " not in the channel row");
    }

    /** Chooses the group row's Favorites group and returns the names that the channel row then shows. */
    private static List<String> favouritesShown(PlaybackChannelFragment fragment) {
        ListRow groups = (ListRow) fragment.getAdapter().get(1);
        Group favourites = (Group) groups.getAdapter().get(0);
        assertEquals(fragment.getString(R.string.favorite_group), favourites.getName());
        fragment.mExternalItemSelectedListener.onItemSelected(null, favourites, null, groups);
        pass(400);
        List<String> names = new ArrayList<>();
        for (Object c : ((ArrayObjectAdapter) ((ListRow) fragment.getAdapter().get(2)).getAdapter()).unmodifiableList()) {
            names.add(((Channel) c).getName());
        }
        return names;
    }

    private static void AppHost_settle() {
        tv.pelrazo.AppHost.settle(10000);
    }
}

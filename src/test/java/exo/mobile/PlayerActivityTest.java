package exo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

import com.xwray.groupie.GroupAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.adapters.epg.base.EpgAdapter;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.ui.player.items.ChannelPlayerItem;
import tv.pelrazo.ui.player.items.GroupItem;
import tv.polbox.mobile.R;

public class PlayerActivityTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** Taps the first channel of the first group and opens the player it asks for. */
    private static PlayerActivity playFirstChannel() {
        MainActivity main = PhoneScreens.loginToMain();
        PhoneScreens.tapChannel(main, 0, 0);
        Intent intent = AppHost.nextStarted();
        assertNotNull(intent);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return (PlayerActivity) AppHost.launch(intent);
    }

    /** A tapped channel plays the live stream address that the server gave: live, with no length, and it knows its programme. */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void liveChannelPlaysServerStream() throws InterruptedException {
        int before = server.getCalls().size();
        PlayerActivity player = playFirstChannel();

        Channel channel = player.getCurrentChannel();
        assertEquals(101, channel.getId());
        assertTrue(channel.getUrl(), channel.getUrl().endsWith("/media/ch101.m3u8"));
        assertTrue(channel.isLive());
        assertTrue(server.getCalls().subList(before, server.getCalls().size()).contains("POST /api/get_url"));
        assertTrue(screen(player).toString(), screen(player).toString().contains("First Channel"));
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        assertEquals(C.TIME_UNSET, player.player.getDuration());

        // The player loads the channel's EPG itself: the programme on air gets its length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle(3000);
        long start = channel.getEpgStart();
        assertTrue(start + " " + channel.getEpgEnd(), channel.getEpgEnd() > start);
        // The title is HTML: the name's line breaks show as spaces.
        String shownName = channel.getEpgProgname().trim().replaceAll("\\s+", " ");
        assertTrue(screen(player).toString(), screen(player).toString().contains(shownName));

        // A drag to the left goes back into that programme's recording, once it has one.
        long onAir = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTime(channel) - start;
        Thread.sleep(Math.max(0, 70 - onAir) * 1000);
        PhoneScreens.dragAcross(player, 0.95f, 0.05f);
        AppHost.settle(3000);
        String url = player.getCurrentChannel().getUrl();
        assertTrue(url, url.matches(".*/media/ch101_\\d+\\.m3u8"));
        long gmt = Long.parseLong(url.replaceAll(".*_(\\d+)\\.m3u8", "$1"));
        assertTrue(start + " " + gmt, gmt >= start && gmt < channel.getEpgEnd());
    }

    /**
     * Media that the server does not have fails to load; after one rebuild the player shows
     * its error and the retry button, which loads the media again.
     */
    @Test
    public void missingMediaShowsErrorAndRetry() {
        PlayerVodActivity player = (PlayerVodActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                PlayerVodActivity.class).putExtra(PlaybackLauncher.EXTRA_STREAM_URL, "http://localhost:18080/media/vod9999.m3u8"));
        assertTrue(screen(player).toString(), screen(player).contains(player.getString(R.string.error_generic)));
        View retry = player.findViewById(R.id.retry_button);
        assertTrue(retry.isShown());

        int before = server.getCalls().size();
        retry.performClick();
        AppHost.settle(5000);
        assertTrue(server.getCalls().subList(before, server.getCalls().size()).contains("GET /media/vod9999.m3u8"));
        assertTrue(retry.isShown());
    }

    /** Opens the player's EPG overlay and turns it to the channel grid, as the phone shows it. */
    private static RecyclerView openGrid(PlayerActivity player) {
        player.findViewById(R.id.exo_more).performClick();
        AppHost.settle(3000);
        Fragment overlay = player.getSupportFragmentManager().findFragmentById(R.id.epg_overlay);
        assertTrue(overlay.isVisible());
        // The phone overlay opens on the EPG panel; its back button turns to the channel grid.
        overlay.getView().findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.settle(2000);
        RecyclerView grid = findGrid(overlay.getView());
        assertTrue(grid.isShown());
        return grid;
    }

    /** Taps the row of the grid that the test picks, scrolled into view. */
    private static void tapRow(RecyclerView grid, Predicate<Object> row) {
        GroupAdapter<?> adapter = (GroupAdapter<?>) grid.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount() && position < 0; i++) {
            if (row.test(adapter.getItem(i))) {
                position = i;
            }
        }
        assertTrue("row not in the grid", position >= 0);
        grid.scrollToPosition(position);
        AppHost.settle(1000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle(5000);
    }

    private static Predicate<Object> channel(int id) {
        return item -> item instanceof ChannelPlayerItem && ((ChannelPlayerItem) item).getChannel().getId() == id;
    }

    /** The EPG overlay of the player lists the channels; tapping one without a timeline switches to its live stream. */
    @Test
    public void zapToAnotherChannelFromOverlay() {
        PlayerActivity player = playFirstChannel();
        RecyclerView grid = openGrid(player);
        int before = server.getCalls().size();
        tapRow(grid, channel(103));

        assertEquals(103, player.getCurrentChannel().getId());
        assertTrue(player.getCurrentChannel().getUrl(), player.getCurrentChannel().getUrl().endsWith("/media/ch103.m3u8"));
        assertTrue(server.getCalls().subList(before, server.getCalls().size()).contains("POST /api/get_url"));
    }

    /** A favourite marked in the player puts a Favorites section above the groups; unmarking it takes only that away. */
    @Test
    public void favoritesSectionInGrid() {
        PlayerActivity player = playFirstChannel();
        RecyclerView grid = openGrid(player);
        tapRow(grid, channel(103));
        View back = player.getSupportFragmentManager().findFragmentById(R.id.epg_overlay).getView().findViewById(R.id.back);
        String favorites = player.getString(R.string.favorite_group);

        player.findViewById(R.id.favorite).performClick();
        back.performClick();
        AppHost.settle(2000);
        assertEquals(List.of(favorites + " 1", "General 3", "Films 3", "Kids 1"), sections(grid));

        player.findViewById(R.id.favorite).performClick();
        player.onBackPressed();
        player.findViewById(R.id.exo_more).performClick();
        AppHost.settle(3000);
        assertEquals(List.of("General 3", "Films 3", "Kids 1"), sections(grid));
    }

    /** The grid's section headers, each with its channel count. */
    private static List<String> sections(RecyclerView grid) {
        GroupAdapter<?> adapter = (GroupAdapter<?>) grid.getAdapter();
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof GroupItem) {
                GroupItem header = (GroupItem) adapter.getItem(i);
                sections.add(header.getGroup().getName() + " " + header.getGroup().getChannels().size());
            }
        }
        return sections;
    }

    /** Opens the overlay's EPG of the channel playing and taps the last recorded programme that the test picks; returns it. */
    private static EpgItemRealm pickRecording(PlayerActivity player, Predicate<EpgItemRealm> pick) {
        player.findViewById(R.id.exo_more).performClick();
        AppHost.settle(3000);
        Fragment overlay = player.getSupportFragmentManager().findFragmentById(R.id.epg_overlay);
        RecyclerView rows = overlay.getView().findViewById(R.id.list);
        EpgAdapter epg = (EpgAdapter) rows.getAdapter();
        int recorded = -1;
        for (int i = 0; i < epg.getItemCount(); i++) {
            if (epg.getItem(i).hasTeleteka() && pick.test(epg.getItem(i))) {
                recorded = i;
            }
        }
        assertTrue("no recorded programme today", recorded >= 0);
        rows.scrollToPosition(recorded);
        AppHost.settle(1000);
        rows.findViewHolderForAdapterPosition(recorded).itemView.performClick();
        AppHost.settle(5000);
        return epg.getItem(recorded);
    }

    /** P9 in the player: a recorded programme of a protected channel's EPG plays its recording with the stored code. */
    @Test
    public void recordingFromOverlayEpg() {
        MainActivity main = PhoneScreens.loginToMain();
        PhoneScreens.tapChannel(main, 1, 1);
        PhoneScreens.enterCode("1111");
        PlayerActivity player = (PlayerActivity) AppHost.launch(AppHost.nextStarted());
        assertEquals(202, player.getCurrentChannel().getId());
        int before = server.getCalls().size();
        long start = pickRecording(player, item -> true).getUtStart();

        assertTrue(server.getCalls().subList(before, server.getCalls().size()).contains("POST /api/get_teleteka_url"));
        Channel channel = player.getCurrentChannel();
        assertTrue(channel.getUrl(), channel.getUrl().endsWith("/media/ch202_" + start + ".m3u8"));
        assertTrue(!channel.isLive() && channel.isTeleteka());
    }

    /**
     * A recording picked in the overlay starts at its beginning, with its own title, whatever
     * position another programme kept; one sent to the background and brought back resumes.
     */
    @Test
    public void pickedRecordingStartsAtItsStart() {
        MainActivity main = PhoneScreens.loginToMain();
        PhoneScreens.tapChannel(main, 2, 0);
        Intent intent = AppHost.nextStarted();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        AppHost.settle(5000);
        PlayerActivity player = controller.get();
        assertEquals(301, player.getCurrentChannel().getId());
        pickRecording(player, item -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        controller.pause().stop();
        controller.restart().resume();
        AppHost.settle(5000);
        assertTrue(String.valueOf(player.player.getCurrentPosition()), player.player.getCurrentPosition() >= 290000);
        // A channel opened again while the player is paused but shown plays on.
        controller.pause().newIntent(intent).resume();
        AppHost.settle(5000);
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());

        pickRecording(player, item -> item.getProgramName().equals("Animal friends"));
        assertTrue(String.valueOf(player.player.getCurrentPosition()), player.player.getCurrentPosition() < 30000);
        assertEquals("Animal friends", player.getCurrentChannel().getEpgProgname());
        assertTrue(screen(player).toString(), screen(player).toString().contains("Animal friends"));
    }

    /** P7 in the player: a protected channel asks for the code; a wrong one is refused, the right one plays. */
    @Test
    public void parentalCodeInPlayer() {
        PlayerActivity player = playFirstChannel();
        RecyclerView grid = openGrid(player);
        int[] groupRows = {0};
        // The second group of the grid: Films.
        tapRow(grid, item -> item instanceof GroupItem && ++groupRows[0] == 2);
        tapRow(grid, channel(203));
        PhoneScreens.enterCode("0000");
        assertTrue(screen(player).toString(), screen(player).contains(player.getResources().getStringArray(R.array.errors)[16]));
        assertEquals(101, player.getCurrentChannel().getId());

        // The tap turned the overlay to the EPG panel: back to the grid, and the same channel again.
        player.getSupportFragmentManager().findFragmentById(R.id.epg_overlay).getView().findViewById(R.id.back).performClick();
        AppHost.settle(2000);
        tapRow(grid, channel(203));
        PhoneScreens.enterCode("1111");
        assertEquals(203, player.getCurrentChannel().getId());
        assertTrue(player.getCurrentChannel().getUrl(), player.getCurrentChannel().getUrl().endsWith("/media/ch203.m3u8"));
    }

    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GroupAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rotate, the favourite button, the volume drag and back work without the server. */
    @Test
    public void comfortControls() {
        PlayerActivity player = playFirstChannel();
        int before = server.getCalls().size();

        player.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        player.findViewById(R.id.favorite).performClick();
        AppHost.settle(1000);
        assertNotNull(tv.pelrazo.account.RealmStore.getFavoriteChannel(101));
        player.findViewById(R.id.favorite).performClick();
        AppHost.settle(1000);
        assertEquals(null, tv.pelrazo.account.RealmStore.getFavoriteChannel(101));

        // A drag upwards on the right side raises the volume.
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        View surface = player.findViewById(R.id.player_view);
        DisplayMetrics metrics = player.getResources().getDisplayMetrics();
        float x = metrics.widthPixels * 0.8f;
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, metrics.heightPixels * 0.8f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, metrics.heightPixels * 0.5f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, metrics.heightPixels * 0.2f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, metrics.heightPixels * 0.2f, 0));
        assertTrue(String.valueOf(audio.getStreamVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        // On the left side it changes the brightness, from the system's middle value when that is
        // automatic and the app may not change it.
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        shadowOf(player.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), player.getPackageName(), AppOpsManager.MODE_IGNORED);
        x = metrics.widthPixels * 0.2f;
        t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, metrics.heightPixels * 0.55f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, metrics.heightPixels * 0.5f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, metrics.heightPixels * 0.5f, 0));
        float brightness = player.getWindow().getAttributes().screenBrightness;
        assertTrue(String.valueOf(brightness), brightness > 0.5f);

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        List<String> calls = server.getCalls().subList(before, server.getCalls().size());
        assertTrue(calls.toString(), !calls.contains("POST /api/get_url"));
    }

    /** Live or archive by the requested start: within the archive end offset plays live, older from the archive. */
    @Test
    public void liveOrArchiveByStart() {
        PlayerActivity player = playFirstChannel();
        Channel channel = player.getCurrentChannel();
        long now = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTime(channel);

        player.playChannel(channel, now - com.heinrichreimersoftware.materialintro.ConnectionHelper.getArchiveEndOffset() / 2);
        AppHost.settle(3000);
        assertTrue(player.getCurrentChannel().getUrl(), player.getCurrentChannel().getUrl().endsWith("/media/ch101.m3u8"));
        assertTrue(player.getCurrentChannel().isLive());

        long start = now - 3600;
        player.playChannel(channel, start);
        AppHost.settle(3000);
        assertTrue(player.getCurrentChannel().getUrl(), player.getCurrentChannel().getUrl().endsWith("/media/ch101_" + start + ".m3u8"));
        assertTrue(!player.getCurrentChannel().isLive());
    }
}

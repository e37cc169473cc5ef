package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import tv.pelrazo.ScreenActions;
import tv.pelrazo.tv.CardLabel;
import tv.pelrazo.tv.fragment.MainTvFragment;

import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;
import tv.polbox.mobile.R;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class MainTVActivityTest extends AppTestBase {

    /** Turns the TV UI on and opens the TV home through the TV login with saved credentials. */
    public static Activity openTvHome(String login, String pass) {
        PolboxApp.getSharedPrefs().edit().putBoolean(PolboxApp.getInstance().getString(R.string.tv_ui_key), true)
                .putString("login", login).putString("pass", pass).commit();
        return launchFollowing(AccountTVActivity.class);
    }

    /** The TV home's menu. */
    public static MainTvFragment menu(Activity home) {
        return (MainTvFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Moves to the home's card of the menu item and presses it. */
    public static void pressMenuCard(Activity home, int menuId) {
        ScreenActions.pressBrowseItem(menu(home), item -> item instanceof CardLabel && ((CardLabel) item).getMenuId() == menuId);
    }

    /** The titles of the home's cards, row by row. */
    static List<String> cardTitles(Activity home) {
        List<String> titles = new ArrayList<>();
        ObjectAdapter rows = menu(home).getAdapter();
        for (int r = 0; r < rows.size(); r++) {
            ObjectAdapter cards = ((ListRow) rows.get(r)).getAdapter();
            for (int c = 0; c < cards.size(); c++) {
                titles.add(home.getString(((CardLabel) cards.get(c)).getTitleResId()));
            }
        }
        return titles;
    }

    /**
     * With saved credentials, the TV login goes through the loading step to the home, which
     * shows the channels, the account's catalogues in its order and the other items, and on
     * opening syncs both favourite lists from the server.
     */
    @Test
    public void homeShowsMenuAndSyncsFavourites() {
        Activity home = openTvHome(LOGIN, PASSWORD);

        assertEquals(MainTVActivity.class, home.getClass());
        assertTrue(screen(home).toString(), screen(home).containsAll(List.of("TV", "Movies", "Other")));
        assertEquals(List.of("Channels", "START", "Movies", "Megogo", "ivi", "Settings", "Rate the app", "Messages"),
                cardTitles(home));
        assertTrue(server.getCalls().contains("POST /api/vod_favlist"));
        assertTrue(server.getCalls().contains("POST /api/mgg_favlist"));
    }

    /**
     * An account whose stream standard is http is switched to HLS once, on the
     * server; the home shows only the catalogues the account has.
     */
    @Test
    public void homeForcesHlsStreamStandardOnce() {
        Activity home = openTvHome("200200", "5678");

        assertEquals(List.of("Channels", "Movies", "Megogo", "Settings", "Rate the app", "Messages"), cardTitles(home));
        assertEquals("hls_h264", server.getAccount("200200").getSetting("stream_standard"));
        assertTrue(PrefsStore.loadBooleanRes(R.string.stream_standard_forced));
    }
}

package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import exo.mobile.PlayerVodIviActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.entities.login.Account;
import tv.polbox.mobile.R;

public class DetailsIviActivityTest extends CatalogueTestBase {

    /** Opens the item from the ivi section as the user does; returns the main screen and the details. */
    private static Activity[] openDetails(String title) {
        MainActivity main = openSection(R.id.nav_ivi_new);
        watchPromo(main);
        click(main, title);
        Intent intent = AppHost.nextStarted();
        assertEquals(DetailsIviActivity.class.getName(), intent.getComponent().getClassName());
        return new Activity[] {main, AppHost.launch(intent)};
    }

    private static boolean heartChecked(Activity details) {
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.favorite).isChecked();
    }

    /**
     * The details of a film show it and the server's favourite state;
     * the heart adds it on the server, the favourites tab then lists it, and a second tap removes it.
     */
    @Test
    public void filmDetailsAndFavouriteToggle() {
        Activity[] screens = openDetails("Summer in Riga");
        Activity details = screens[1];
        List<String> shown = screen(details);
        assertTrue(shown.toString(), shown.contains("Summer in Riga") && shown.contains("2022")
                && shown.contains("Romance") && shown.contains("A. Ozola"));
        boolean before = server.getAccount(LOGIN).getFavourites("ivi").contains("3002");
        assertEquals(before, heartChecked(details));

        Toolbar toolbar = details.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(10000);
        assertEquals(!before, server.getAccount(LOGIN).getFavourites("ivi").contains("3002"));
        assertEquals(!before, heartChecked(details));
        if (before) {
            toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
            AppHost.settle(10000);
        }

        click(screens[0], screens[0].getString(R.string.favorite_group));
        finishPaging(screens[0]);
        shown = page(screens[0]);
        assertTrue(shown.toString(), shown.contains("Summer in Riga"));
        assertFalse(shown.toString(), shown.contains("Dark Corridor"));

        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(10000);
        assertFalse(server.getAccount(LOGIN).getFavourites("ivi").contains("3002"));
    }

    /**
     * A series lists its seasons; a season lists its episodes; an episode
     * plays the best file that the JSON-RPC call names.
     */
    @Test
    public void seasonEpisodesPlayBestFile() {
        Activity details = openDetails("Inspector Frost")[1];
        List<String> shown = allTexts(details);
        String season2 = details.getString(R.string.season, 2);
        assertTrue(shown.toString(), shown.contains(details.getString(R.string.season, 1)) && shown.contains(season2));

        click(details, season2);
        shown = screen(details);
        assertTrue(shown.toString(), shown.contains("Season 2, episode 1") && shown.contains("Season 2, episode 2"));
        assertFalse(shown.toString(), shown.contains("Season 1, episode 1"));

        int from = server.getCalls().size();
        click(details, "Season 2, episode 1");
        Intent play = AppHost.nextStarted();
        assertEquals(PlayerVodIviActivity.class.getName(), play.getComponent().getClassName());
        PlayerVodIviActivity player = (PlayerVodIviActivity) AppHost.launch(play);
        AppHost.settle(5000);
        assertTrue(callsSince(from).toString(), callsSince(from).contains("POST /ivi/rpc"));
        String uris = ((com.google.android.exoplayer2.SimpleExoPlayer) player.getPlayer())
                .getMediaSource().getUris().toString();
        assertTrue(uris, uris.contains("ivi4103_mp4-hd1080.m3u8"));
    }

    /**
     * The ivi error map: a check answered with an ivi error (here: no ivi session, as after it
     * expired) shows the error's text and leaves the heart empty.
     */
    @Test
    public void iviErrorShowsItsText() {
        saveCredentials();
        Account.clearSession();
        IviVodItem item = new Gson().fromJson("{\"id\":3001,\"kind\":1,\"title\":\"Dark Corridor\",\"description\":\"d\","
                + "\"poster\":\"http://localhost:18080/img/ivi3001.png\",\"years\":[],\"seasons\":[],\"genres\":[],"
                + "\"artists\":[],\"country\":1,\"year\":2020}", IviVodItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsIviActivity.class)
                .putExtra("movieItem", item);
        Activity details = AppHost.launch(intent);

        List<String> shown = screen(details);
        assertTrue(shown.toString(), shown.contains("Session expired, sign in again"));
        assertFalse(heartChecked(details));
    }
}

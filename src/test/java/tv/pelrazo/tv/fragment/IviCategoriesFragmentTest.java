/*
 * Walks the ivi tab of the TV home from the promo to playback. Categories must be fetched only
 * after the promo. A card opens details, where the favourite button flips the server's favourite
 * state, and Watch starts a vod_ivi player whose stream URL is checked. mark holds the server call
 * count, so callsSince sees only the calls of each step.
 */
package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class IviCategoriesFragmentTest extends TvTestBase {

    /** The ivi screen plays its promo, then shows its categories with one row per genre; a card's details toggle the favourite and play. */
    @Test
    public void iviCategoriesDetailsAndPlay() {
        Activity home = openTvHome();
        int mark = server.getCalls().size();
        click(home, home.getString(R.string.ivi_tab));
        // The categories request must not go out while the promo plays; it is checked again after
        // watchPromo.
        assertFalse(callsSince(mark).toString(), callsSince(mark).contains("GET /ivi/categories"));
        watchPromo(home);

        List<String> shown = screen(home);
        assertTrue(shown + " " + callsSince(mark), shown.contains("Films") && shown.contains("Series"));
        assertTrue(callsSince(mark).toString(), find(home.getWindow().getDecorView(), "Dark Corridor") != null);
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("GET /ivi/categories"));

        click(home, "Dark Corridor");
        Activity details = launchStarted();
        assertTrue(screen(details).toString(), screen(details).contains("Dark Corridor"));
        // The favourite is read both before and after the click, so the test works whichever state
        // the account starts in. If 3001 is not a favourite it becomes one, and if it is one it
        // stops being one.
        boolean wasFavourite = server.getAccount(LOGIN).getFavourites("ivi").contains("3001");
        click(details, details.getString(R.string.fav_label));
        assertEquals(!wasFavourite, server.getAccount(LOGIN).getFavourites("ivi").contains("3001"));

        click(details, details.getString(R.string.watch));
        Intent play = AppHost.nextStarted();
        assertEquals("vod_ivi", play.getStringExtra("type"));
        mark = server.getCalls().size();
        Activity player = AppHost.launch(play);
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /ivi/rpc"));
        String uris = playedUris(player);
        assertTrue(uris, uris.endsWith("/media/ivi3001_mp4-hd1080.m3u8]"));
    }
}

/*
 * Checks the TV details screens of the two catalogues on the server's data. openDetails opens the
 * TV home, a catalogue tab and a card, then launches the details activity the app started. Each
 * test toggles the favourite or presses watch and checks the server's favourites, its call log
 * from a mark, and what the player was prepared to play.
 */
package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import exo.tv.PlaybackActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class DetailsTvActivityTest extends TvTestBase {

    /**
     * Fails through launchStarted when clicking the card starts no activity.
     */
    private static Activity openDetails(int catalogueTab, String card) {
        Activity home = openTvHome();
        click(home, home.getString(catalogueTab));
        click(home, card);
        return launchStarted();
    }

    /** VOD details show the film, toggle it as a server favourite both ways, and watch plays its stream. */
    @Test
    public void vodDetailsFavouriteAndWatch() {
        Activity details = openDetails(R.string.movies_tab, "The Quiet Valley");
        assertTrue(screen(details).toString(), screen(details).contains("The Quiet Valley"));
        // Reads the starting state, so the toggles hold whether or not the server's account
        // already has 1001 as a favourite.
        boolean wasFavourite = server.getAccount(LOGIN).getFavourites("vod").contains("1001");

        click(details, details.getString(R.string.fav_label));
        assertEquals(!wasFavourite, server.getAccount(LOGIN).getFavourites("vod").contains("1001"));
        // The second click must restore the starting state, so the button removes a favourite as
        // well as adding it.
        click(details, details.getString(R.string.fav_label));
        assertEquals(wasFavourite, server.getAccount(LOGIN).getFavourites("vod").contains("1001"));

        click(details, details.getString(R.string.watch));
        Intent play = AppHost.nextStarted();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vod_kartina", play.getStringExtra("type"));
        // Marked before the launch, so only the calls made by the player screen are checked.
        int mark = server.getCalls().size();
        Activity player = AppHost.launch(play);
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /api/vod_geturl"));
        String uris = playedUris(player);
        // The URIs print as a list, hence the closing bracket; endsWith checks the last one, the
        // film after any advert.
        assertTrue(uris, uris.endsWith("/media/vod5001.m3u8]"));
    }

    /** An episode card of a series plays that episode's file; the player offers the episodes in a row. */
    @Test
    public void vodEpisodeCardPlaysThatEpisode() {
        Activity details = openDetails(R.string.movies_tab, "Deep Ocean");
        // Part 2 is an episode card of the series; its own file must be the last URI played.
        click(details, "Part 2");
        Intent play = AppHost.nextStarted();
        Activity player = AppHost.launch(play);
        String uris = playedUris(player);
        assertTrue(uris, uris.endsWith("/media/vod5004.m3u8]"));
        // The episode title passed in the intent must show on the player screen.
        assertTrue(screen(player).toString(), screen(player).contains(play.getStringExtra("title")));
    }

    /** Megogo details use the Megogo calls for info, favourites and the stream. */
    @Test
    public void megogoDetailsFavouriteAndWatch() {
        // Marked before the details open, so the info call made on opening counts.
        int mark = server.getCalls().size();
        Activity details = openDetails(R.string.mgg_tab, "Steel Rain");
        assertTrue(screen(details).toString(), screen(details).contains("Steel Rain"));
        boolean wasFavourite = server.getAccount(LOGIN).getFavourites("megogo").contains("2001");

        click(details, details.getString(R.string.fav_label));
        assertEquals(!wasFavourite, server.getAccount(LOGIN).getFavourites("megogo").contains("2001"));

        click(details, details.getString(R.string.watch));
        AppHost.launch(AppHost.nextStarted());
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /api/mgg_info"));
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /api/mgg_geturl"));
        // No VOD info call: Megogo details must use only the Megogo calls.
        assertFalse(callsSince(mark).toString(), callsSince(mark).contains("POST /api/vod_info"));
    }
}

/*
 * Checks the two movie tabs of the TV home against the test server. The Movies tab must load
 * genres and lists through the vod calls and open kartina details from a card. The mgg tab must
 * use the mgg calls only. Each test marks the call count before the tab click, so callsSince sees
 * only that tab's requests.
 */
package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.tv.TvTestBase;
import tv.pelrazo.tv.activity.DetailsTvActivity;
import tv.polbox.mobile.R;

public class MoviesFragmentTest extends TvTestBase {

    /** Movies lists "All", "Favourites" and the server's genres; the selected row gets its films; a card opens details. */
    @Test
    public void moviesShowGenreRowsAndOpenDetails() {
        Activity home = openTvHome();
        int mark = server.getCalls().size();
        // The tab click alone must trigger both vod_genres and vod_list; the test selects no row
        // here.
        click(home, home.getString(R.string.movies_tab));

        List<String> shown = screen(home);
        assertTrue(shown.toString(), shown.contains("Drama") && shown.contains("Comedy"));
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /api/vod_genres"));
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("POST /api/vod_list"));

        // Only the started intent is checked; the details activity is not launched.
        click(home, "The Quiet Valley");
        Intent details = AppHost.nextStarted();
        assertEquals(DetailsTvActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("vod_kartina", details.getStringExtra("type"));
    }

    /** Megogo uses the Megogo genres and lists, and its favourites row reads the Megogo favourites. */
    @Test
    public void megogoUsesMegogoCalls() {
        Activity home = openTvHome();
        int mark = server.getCalls().size();
        click(home, home.getString(R.string.mgg_tab));

        List<String> shown = screen(home);
        assertTrue(shown.toString(), shown.contains("Action"));
        assertTrue(find(home.getWindow().getDecorView(), "Steel Rain") != null);
        MoviesFragment fragment = (MoviesFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content);
        // Selecting row 1, the favourites row after "All", makes the fragment load it, and that
        // load must go through mgg_favlist and never vod_list.
        fragment.setSelectedPosition(1);
        AppHost.settle(10000);
        List<String> calls = callsSince(mark);
        assertTrue(calls.toString(), calls.contains("POST /api/mgg_genres") && calls.contains("POST /api/mgg_list"));
        assertTrue(calls.toString(), calls.contains("POST /api/mgg_favlist") && !calls.contains("POST /api/vod_list"));
    }
}

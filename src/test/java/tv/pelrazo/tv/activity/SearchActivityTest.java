/*
 * Checks the TV search path from the Movies tab. The search affordance of the tab's browse
 * fragment starts the search activity, and a submitted query fills the results from the test
 * server. A result card then starts details for a vod_kartina item.
 */
package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class SearchActivityTest extends TvTestBase {

    /** The Movies search orb opens the search; a typed query lists the matching film, whose card opens details. */
    @Test
    public void searchFromMoviesListsMatches() {
        Activity home = openTvHome();
        click(home, home.getString(R.string.movies_tab));
        androidx.leanback.app.BrowseSupportFragment movies = (androidx.leanback.app.BrowseSupportFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
        // Clicking the title view's search affordance is how the leanback browse fragment starts
        // search.
        movies.getTitleViewAdapter().getSearchAffordanceView().performClick();
        AppHost.settle(5000);
        Activity search = launchStarted();
        assertEquals(SearchActivity.class, search.getClass());

        // The query as the speech recognizer hands it over, submitted.
        androidx.leanback.app.SearchSupportFragment fragment = (androidx.leanback.app.SearchSupportFragment)
                ((androidx.fragment.app.FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.content);
        fragment.setSearchQuery("valley", true);
        pass(1000);

        // The server's call log is the failure message, so a missing result shows which requests
        // went out.
        assertTrue(server.getCalls().toString(), find(search.getWindow().getDecorView(), "The Quiet Valley") != null);
        click(search, "The Quiet Valley");
        assertEquals("vod_kartina", AppHost.nextStarted().getStringExtra("type"));
    }
}

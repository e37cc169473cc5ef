/*
 * Checks the start tab of the TV home. Its rows come from GET /start/main, and a card's details
 * flip the favourite state of item 701 in the server's account. Watch must neither start an
 * activity nor send any request with playback in its path, because the account has no subscription
 * for it.
 */
package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class StartFragmentTest extends TvTestBase {

    /** Start shows the server's rows; details toggle the favourite; watch stays behind the subscription. */
    @Test
    public void startRowsDetailsAndGatedWatch() {
        Activity home = openTvHome();
        int mark = server.getCalls().size();
        click(home, home.getString(R.string.start_tab));

        List<String> shown = screen(home);
        assertTrue(shown.toString(), shown.contains("Originals") && shown.contains("Favorites"));
        assertTrue(find(home.getWindow().getDecorView(), "Fortress") != null);
        assertTrue(callsSince(mark).toString(), callsSince(mark).contains("GET /start/main"));

        click(home, "Fortress");
        Activity details = launchStarted();
        assertTrue(screen(details).toString(), screen(details).contains("Fortress"));
        boolean wasFavourite = server.getAccount(LOGIN).getFavourites("start").contains("701");
        click(details, details.getString(R.string.fav_label));
        assertEquals(!wasFavourite, server.getAccount(LOGIN).getFavourites("start").contains("701"));

        mark = server.getCalls().size();
        click(details, details.getString(R.string.watch));
        assertNull(AppHost.nextStarted());
        // The call log is checked as one string, so "playback" anywhere in any request after the
        // mark fails the test.
        assertTrue(callsSince(mark).toString(), !callsSince(mark).toString().contains("playback"));
    }
}

/*
 * The ivi catalogue section is driven through CatalogueTestBase's helpers: openSection opens the
 * drawer entry, watchPromo plays the promo, and screen, page and search read or drive the
 * catalogue. The first test shows that categories are only requested after the promo has played.
 * It then checks the tabs, the film order and a genre picked in the spinner. The second test lists
 * search matches.
 */
package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;


import java.util.List;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.entities.ivi.IviGenre;
import tv.polbox.mobile.R;

public class IviFragmentTest extends CatalogueTestBase {

    /**
     * The ivi section logs in to ivi, plays its promo to the end and then shows the categories
     * as tabs with the first category's films, newest first; a genre keeps only its films.
     */
    @Test
    public void categoriesAndGenreFilter() {
        int from = server.getCalls().size();
        MainActivity main = openSection(R.id.nav_ivi_new);
        // Before the promo has played, no categories call may appear.
        assertFalse(callsSince(from).toString(), callsSince(from).contains("GET /ivi/categories"));
        watchPromo(main);
        String calls = callsSince(from).toString();
        assertTrue(calls, calls.contains("/api/ivi_entry") && calls.contains("/ivi/login")
                && calls.contains("GET /media/promo_ivi.m3u8") && calls.contains("/ivi/categories"));

        List<String> shown = screen(main);
        assertTrue(shown.toString(), shown.contains("Films") && shown.contains("Series")
                && shown.contains(main.getString(R.string.favorite_group)));
        int summer = shown.indexOf("Summer in Riga");
        // Newest first: Summer in Riga must appear before Dark Corridor in screen order.
        assertTrue(shown.toString(), summer >= 0 && summer < shown.indexOf("Dark Corridor"));
        assertFalse(shown.toString(), shown.contains("Inspector Frost"));

        Spinner spinner = main.findViewById(R.id.spinner);
        // Every entry is checked with no break, so the last one titled Thriller is selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Thriller".equals(((IviGenre) spinner.getAdapter().getItem(i)).getTitle())) {
                spinner.setSelection(i);
            }
        }
        // A long settle lets the filtered request and the list update finish before the screen is
        // read.
        AppHost.settle(10000);
        shown = screen(main);
        assertTrue(shown.toString(), shown.contains("Dark Corridor") && shown.contains("Cold Trace"));
        assertFalse(shown.toString(), shown.contains("Summer in Riga"));
    }

    /** The search tab lists the ivi titles that hold the query. */
    @Test
    public void searchListsMatchingTitles() {
        MainActivity main = openSection(R.id.nav_ivi_new);
        watchPromo(main);
        search(main, "frost");

        // The search results are read with page rather than screen.
        List<String> shown = page(main);
        assertTrue(shown.toString(), shown.contains("Inspector Frost"));
        assertEquals(shown.toString(), -1, shown.indexOf("Summer in Riga"));
    }
}

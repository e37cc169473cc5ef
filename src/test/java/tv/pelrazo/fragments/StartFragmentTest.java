/*
 * Drives the Start section of the phone app against the test server and reads back what it shows.
 * One test opens the section and checks the calls it makes, the originals page with its gallery,
 * the films tab and the genres tab with its spinner; the other checks search. Both open the
 * section through the catalogue base class, read the visible texts with page and screen, and slice
 * the server's call log from a mark so that earlier calls don't count.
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
import tv.pelrazo.entities.start.GenreStart;
import tv.polbox.mobile.R;

public class StartFragmentTest extends CatalogueTestBase {

    /**
     * The Start section logs in to Start, skips the empty promo and shows the originals with
     * the gallery and the titled rows; the films tab lists only films; the genres tab lists the
 * picked genre's titles.
     */
    @Test
    public void originalsRowsAndFilmsTab() {
        // Marks the call log's length, so callsSince sees only the calls made while the section
        // opens and none from login or setup.
        int from = server.getCalls().size();
        MainActivity main = openSection(R.id.nav_start_new);
        String calls = callsSince(from).toString();
        // Matches substrings on the joined list, so the check holds whatever the order of the
        // calls and whatever other calls are made.
        assertTrue(calls, calls.contains("/api/start_entry") && calls.contains("POST /start/login")
                && calls.contains("/start/items") && calls.contains("/start/main"));

        List<String> shown = page(main);
        assertTrue(shown.toString(), shown.contains("New") && shown.contains("Premiere Night"));
        androidx.viewpager.widget.ViewPager gallery = main.findViewById(R.id.pager);
        // The gallery pager must hold exactly three pages for the server's Start data.
        assertEquals(3, gallery.getAdapter().getCount());

        // Each tab switch is a click followed by finishPaging, so the new list has loaded before
        // page reads it.
        click(main, main.getString(R.string.films_slide));
        finishPaging(main);
        shown = page(main);
        assertTrue(shown.toString(), shown.contains("Fortress") && shown.contains("The Courier"));
        // The Empress is a Start title (search finds it), so its absence shows that the films tab
        // keeps only films.
        assertFalse(shown.toString(), shown.contains("The Empress"));

        click(main, main.getString(R.string.genres));
        finishPaging(main);
        Spinner spinner = main.findViewById(R.id.spinner);
        // Selects the item titled Comedy; if none matches, nothing is selected and the assertions
        // below fail on the genre that was showing.
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Comedy".equals(((GenreStart) spinner.getAdapter().getItem(i)).getTitle())) {
                spinner.setSelection(i);
            }
        }
        shown = page(main);
        assertTrue(shown.toString(), shown.contains("Premiere Night") && shown.contains("Neighbours"));
        assertFalse(shown.toString(), shown.contains("Fortress"));
    }

    /** The search tab lists the Start titles that hold the query. */
    @Test
    public void searchListsMatchingTitles() {
        MainActivity main = openSection(R.id.nav_start_new);
        // Search goes through the base class's helper; the films tab's Fortress must not match the
        // query.
        search(main, "empress");

        List<String> shown = page(main);
        assertTrue(shown.toString(), shown.contains("The Empress"));
        assertFalse(shown.toString(), shown.contains("Fortress"));
    }
}

package tv.pelrazo.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;



import java.util.List;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.entities.Genre;
import tv.polbox.mobile.R;

public class MoviesParentFragmentTest extends CatalogueTestBase {

    /** The "Movies" section lists the new films; picking a genre keeps only its films, on the popular page too. */
    @Test
    public void genreSpinnerFiltersTheList() {
        MainActivity main = openSection(R.id.nav_movies_popular);
        List<String> all = screen(main);
        assertTrue(all.toString(), all.contains("The Quiet Valley") && all.contains("Laughing Matters"));

        Spinner spinner = main.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Comedy".equals(((Genre) spinner.getAdapter().getItem(i)).getName())) {
                spinner.setSelection(i);
            }
        }
        AppHost.settle(10000);

        List<String> comedy = screen(main);
        assertTrue(comedy.toString(), comedy.contains("Laughing Matters") && comedy.contains("Office Party"));
        assertFalse(comedy.toString(), comedy.contains("The Quiet Valley"));

        // The popular page shares the spinner's genre.
        click(main, main.getString(R.string.popular));
        finishPaging(main);
        List<String> popular = page(main);
        assertTrue(popular.toString(), popular.contains("Laughing Matters") && popular.contains("Office Party"));
        assertFalse(popular.toString(), popular.contains("The Quiet Valley"));
    }

    /** A query typed in the search view lists the films whose title holds it. */
    @Test
    public void searchListsMatchingFilms() {
        MainActivity main = openSection(R.id.nav_movies_popular);
        search(main, "ocean");

        List<String> shown = page(main);
        assertTrue(shown.toString(), shown.contains("Deep Ocean"));
        assertFalse(shown.toString(), shown.contains("The Quiet Valley"));
    }
}

package tv.pelrazo.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class SearchActivityTest extends TvTestBase {

    /** T15: the Movies search orb opens the search; a typed query lists the matching film, whose card opens details. */
    @Test
    public void searchFromMoviesListsMatches() {
        Activity home = openTvHome();
        click(home, home.getString(R.string.movies_tab));
        home.findViewById(androidx.leanback.R.id.search_orb).performClick();
        AppHost.settle(5000);
        Activity search = launchStarted();
        assertEquals(SearchActivity.class, search.getClass());

        EditText query = search.findViewById(androidx.leanback.R.id.lb_search_text_editor);
        query.setText("valley");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(10000);

        assertTrue(find(search.getWindow().getDecorView(), "The Quiet Valley") != null);
        click(search, "The Quiet Valley");
        assertEquals("vod_kartina", AppHost.nextStarted().getStringExtra("type"));
    }
}

package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.activity.MainActivity;
import tv.polbox.mobile.R;

public class VodListFragmentTest extends CatalogueTestBase {

    /**
     * Paging: scrolling to the end of a list whose last page came back short asks for no further
     * page; the films already shown stay.
     */
    @Test
    public void shortLastPageAsksForNoMore() {
        MainActivity main = openSection(R.id.nav_movies_popular);
        int from = server.getCalls().size();
        RecyclerView list = main.findViewById(R.id.movies_list);
        assertEquals(5, list.getAdapter().getItemCount());

        list.scrollBy(0, 5000);
        frames();

        List<String> calls = callsSince(from);
        assertEquals(calls.toString(), 0, Collections.frequency(calls, "POST /api/vod_list"));
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(screen(main).toString(), screen(main).contains("Deep Ocean"));
    }
}

/*
 * Builds one row of Ivi video cards per genre in the "data" argument, with every header using the
 * "idCategory" argument as its id, and sends one Volley request per row to fill it. Each row's
 * adapter starts empty and is given to a VideosResponseListener, which adds the videos when the
 * reply comes; errors go to VideosErrorListener. All rows go into the main adapter in one call, so
 * they show up before any reply arrives.
 */
package tv.pelrazo.tv.fragment;

import android.os.Bundle;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;

import com.android.volley.Response;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.ivi.IviGenre;
import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.network.ArrayWrappingJsonRequest;
import tv.pelrazo.tv.cards.IviVodCardPresenter;

public final class GenreRowsFragment extends RowsBaseFragment {

    @Override
    protected final void setupRows(final ArrayObjectAdapter mainAdapter) {
        final Bundle arguments = this.getArguments();
        // Without arguments, no rows are added.
        if (arguments != null) {
            final ArrayList<IviGenre> parcelableArrayList = arguments.getParcelableArrayList("data");
            // A missing id gives 0, which takes the genre branch below.
            final long idCategory = arguments.getLong("idCategory", 0L);
            final ArrayList<Row> list = new ArrayList<Row>();
            final IviVodCardPresenter iviVodCardPresenter = new IviVodCardPresenter();
            // A missing genre list still reaches addAll below, but with an empty list.
            if (parcelableArrayList != null) {
                for (final IviGenre iviGenre : parcelableArrayList) {
                    final ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(iviVodCardPresenter);
                    final String title = iviGenre.getTitle();
                    final HeaderItem headerItem = new HeaderItem(idCategory, title);
                    // the favorites category loads the favorites list instead of a genre
                    if (idCategory == Integer.MAX_VALUE) {
                        final Map hashMap = new HashMap();
                        hashMap.put("from", "0");
                        hashMap.put("to", this.getLimit());
                        final String iviFavListUrl = ConnectionHelper.getIviFavListUrl();
                        final Response.Listener listener = new VideosResponseListener(this, arrayObjectAdapter);
                        final Response.ErrorListener errorListener = new VideosErrorListener(this);
                        final ArrayWrappingJsonRequest request = new ArrayWrappingJsonRequest(iviFavListUrl, IviVideosItem.class, hashMap, listener, errorListener, 0, 32);
                        PolboxApp.getInstance().addRequest(request);
                    }
                    else {
                        final int id = iviGenre.getId();
                        final int categoryId = iviGenre.getCategoryId();
                        final Map map = new HashMap();
                        // A positive genre id filters by genre, and otherwise the genre's category
                        // id is used; for example, id 0 with category 5 sends category=5.
                        if (id > 0) {
                            map.put("genre", String.valueOf(id));
                        }
                        else {
                            map.put("category", String.valueOf(categoryId));
                        }
                        map.put("from", "0");
                        map.put("to", this.getLimit());
                        // Genre rows are sorted by year, while the favorites request sends no
                        // sort.
                        map.put("sort", "year");
                        final String videosUrl = ConnectionHelper.getIviVideos();
                        final Response.Listener listener = new VideosResponseListener(this, arrayObjectAdapter);
                        final Response.ErrorListener errorListener = new VideosErrorListener(this);
                        final ArrayWrappingJsonRequest request = new ArrayWrappingJsonRequest(videosUrl, IviVideosItem.class, map, listener, errorListener, 0, 32);
                        PolboxApp.getInstance().addRequest(request);
                    }
                    // The row is added right away with its still-empty adapter, and the request
                    // fills it later.
                    list.add(new ListRow(headerItem, arrayObjectAdapter));
                }
            }
            // Index 0 puts these rows before anything already in the main adapter.
            mainAdapter.addAll(0, list);
            return;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void releaseViews() {

    }


    public GenreRowsFragment() {
        super();
    }
}

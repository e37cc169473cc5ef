/*
 * Shows the episodes of one ivi series, or of one season of it, in a grid that loads 30 episodes
 * per page as the user scrolls. onViewCreated reads the series id and season from the arguments,
 * sets up the swipe refresh, adapter, grid and scroll listener, then calls loadEpisodes for the
 * first page. Each response is appended to episodes, and the whole list goes to the adapter. page,
 * episodes, adapter, swipeRefresh and scrollListener are package-visible so that
 * SeriesRefreshListener and SeriesScrollListener can reset paging and request further pages. While
 * resumed it hides the favorite action of its DetailsIviActivity host and titles the action bar by
 * season, and onStop restores both.
 */
package tv.pelrazo.fragments.series;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.wasabeef.recyclerview.animators.FlipInLeftYAnimator;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.DetailsIviActivity;
import tv.pelrazo.adapters.ivi.IviSeriesAdapter;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.common.GenreSelectionListener;
import tv.pelrazo.entities.Error;
import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.fragments.SpinnerTabFragment;
import tv.pelrazo.network.ArrayWrappingJsonRequest;

public final class SeriesListFragment extends SpinnerTabFragment {

    IviSeriesAdapter adapter;

    SwipeRefreshLayout swipeRefresh;

    ArrayList<IviVodItem> episodes = new ArrayList<>();

    /**
     * One-based page number: loadEpisodes derives its offsets from it, the scroll listener
     * advances it and a failed request steps it back.
     */
    int page = 1;

    GenreSelectionListener scrollListener;

    private int seriesId;

    /**
     * 0 means every episode of the series: the title uses all_series and loadEpisodes sends no
     * season parameter.
     */
    private int season;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
            final @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ivi_series_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a DetailsIviActivity, because both onResume and onStop cast to it; the
        // favorite action stays hidden from here until onStop shows it again.
        DetailsIviActivity detailsIviActivity = (DetailsIviActivity) getActivity();
        detailsIviActivity.setFavoriteVisible(false);
        ActionBar ab = detailsIviActivity.getSupportActionBar();
        if (ab != null) {
            String title = season == 0 ? getString(R.string.all_series) : getString(R.string.season, season);
            ab.setTitle(title);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DetailsIviActivity detailsIviActivity = (DetailsIviActivity) getActivity();
        detailsIviActivity.setFavoriteVisible(true);
        ActionBar ab = detailsIviActivity.getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.ivi_tab));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the method returns before any view, adapter or listener is set up, and
        // nothing is loaded.
        if (args == null) {
            return;
        }
        seriesId = args.getInt("id");
        season = args.getInt("season");
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SeriesRefreshListener(this));
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.darkorange, R.color.orange);
        adapter = new IviSeriesAdapter(this, new ArrayList<IviVodItem>());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ivi_movies_list);
        int screenLayout = getResources().getConfiguration().screenLayout;
        // Large and extra-large screen sizes, or a device that PolboxApp reports as a tablet, get
        // 5 columns; others get 2.
        boolean isLargeScreen = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        int spanCount = 2;
        if (isLargeScreen || PolboxApp.isTablet()) {
            spanCount = 5;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        recyclerView.setItemAnimator(new FlipInLeftYAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.setAdapter(adapter);
        scrollListener = new SeriesScrollListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        loadEpisodes();
    }

    final void loadEpisodes() {
        HashMap<String, String> params = new HashMap<>();
        // Pages hold 30 episodes with an inclusive range: page 1 requests 0 to 29, page 2 requests
        // 30 to 59.
        params.put("id", String.valueOf(seriesId));
        if (season > 0) {
            params.put("season", String.valueOf(season));
        }
        params.put("from", String.valueOf((page - 1) * 30));
        params.put("to", String.valueOf((page * 30) - 1));
        ArrayWrappingJsonRequest<IviVideosItem> getVodRequest = new ArrayWrappingJsonRequest<>(
                ConnectionHelper.getIviSeries(),
                IviVideosItem.class,
                params,
                new Response.Listener<IviVideosItem>() {
                    @Override
                    public void onResponse(final IviVideosItem response) {
                        onEpisodesLoaded(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        onEpisodesError(error);
                    }
                },
                0
        );
        PolboxApp.getInstance().addRequest(getVodRequest);
    }

    private void onEpisodesLoaded(final IviVideosItem response) {
        Error error = response.getError();
        // isAdded is checked first, so a response that arrives after the fragment is detached is
        // dropped before getActivity or getString is used; no progress bar is passed.
        boolean hasError = !isAdded() || AppUtils.handleError(getActivity(), error, swipeRefresh, null);
        if (hasError) {
            return;
        }
        // Appends to the accumulated list and gives the adapter the full list, so each page adds
        // to the ones before it.
        episodes.addAll(response.getVideos());
        adapter.updateItems(episodes);
        if (episodes.isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onEpisodesError(final VolleyError error) {
        // Stepping back lets SeriesScrollListener request the failed page again, because it loads
        // only when the scrolled page exceeds the current one.
        page--;
        AppUtils.handleFragmentError(this, error, swipeRefresh);
    }

}

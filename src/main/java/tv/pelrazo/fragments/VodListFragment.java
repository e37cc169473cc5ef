package tv.pelrazo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.DetailsActivity;
import tv.pelrazo.adapters.VodMoviesAdapter;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.MovieInfo;
import tv.pelrazo.entities.Vod;
import tv.pelrazo.entities.VodItem;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * One page of the VOD catalogue: new or popular films of the selected genre, the favourites, or
 * search results, as the "type" argument says. The list grows a page at a time as it is
 * scrolled; a film opens its details once its info has arrived.
 */
public class VodListFragment extends MovieListFragment<VodItem> {

    /**
     * Films asked for per page.
     */
    static final int PAGE_SIZE = 40;

    final ArrayList<VodItem> videos = new ArrayList<>();
    /**
     * -1 is "All"; the list is filtered only by a real genre id.
     */
    private int genreId = -1;
    private String searchQuery;

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        Bundle args = getArguments();
        query = args != null && args.containsKey("type") ? args.getString("type") : "search";
        if (args != null) {
            genreId = args.getInt("genre", -1);
        }
        setupSwipeRefresh(view);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        scrollListener = new VodPageScrollListener(this);
        adapter = new VodMoviesAdapter(this, videos);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        setupRecyclerView(view);
        // The search page stays empty until a query is sent.
        if (!"search".equals(query)) {
            loadVideos(true);
        }
    }

    /**
     * Reloads from the first page; the search page repeats its last query.
     */
    private void onRefresh() {
        swipeRefresh.setRefreshing(false);
        resetPaging();
        if (!"search".equals(query) || searchQuery != null) {
            loadVideos(true);
        }
    }

    /**
     * Despite its name, the argument is a genre id; the list reloads when it changes.
     */
    @Override
    public void setPage(int newGenreId) {
        if (genreId != newGenreId) {
            genreId = newGenreId;
            resetPaging();
            loadVideos(true);
        }
    }

    /**
     * Picks up a genre chosen in the parent's spinner while another page showed. Only the pages
     * given a genre (new and popular) follow it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null && getArguments().containsKey("genre")) {
            setPage(((MoviesParentFragment) getParentFragment()).getSelectedGenreId());
        }
    }

    @Override
    public void search(String query) {
        searchQuery = query;
        resetPaging();
        loadVideos(true);
    }

    final void resetPaging() {
        page = 1;
        videos.clear();
        adapter.clear();
        scrollListener.reset();
    }

    /**
     * Asks for the current page. Follow-up pages (firstLoad false) keep the progress bar hidden.
     */
    void loadVideos(boolean firstLoad) {
        if (firstLoad) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<>();
        if (searchQuery != null) {
            params.put("type", "text");
            params.put("query", searchQuery);
        } else if (!"fav".equalsIgnoreCase(query)) {
            params.put("type", query);
            if (genreId > 0) {
                params.put("genre", String.valueOf(genreId));
            }
        }
        params.put("page", String.valueOf(page));
        params.put("nums", String.valueOf(PAGE_SIZE));
        KartinaTvRequest<Vod> request = new KartinaTvRequest<>(getListUrl(), Vod.class, params,
                new VodListResponseListener(this), this::onVideosError);
        PolboxApp.getInstance().addRequest(request);
    }

    final void onVideosLoaded(Vod vod, KartinaTvRequest request) {
        if (AppUtils.handleError(this, vod.getError(), request, swipeRefresh, progressBar)) {
            // Rolls page back so a later scroll asks for the same page again.
            page--;
            return;
        }
        videos.addAll(vod.getRows());
        adapter.replaceItems(videos);
        if (videos.isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onVideosError(VolleyError error) {
        page--;
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    /**
     * Asks for the film's info; its details open when it arrives.
     */
    @Override
    public void onItemClick(ImageView poster, MediaItem item) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.getId()));
        KartinaTvRequest<MovieInfo> request = new KartinaTvRequest<>(getMovieInfoUrl(), MovieInfo.class,
                params, new VodInfoResponseListener(this), this::onInfoError);
        PolboxApp.getInstance().addRequest(request);
    }

    private void onInfoError(VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    /**
     * The favourites page has its own list; the other pages share the catalogue list.
     */
    protected String getListUrl() {
        return "fav".equalsIgnoreCase(query) ? ConnectionHelper.getVodFavListUrl() : ConnectionHelper.getVodListUrl();
    }

    protected String getMovieInfoUrl() {
        return ConnectionHelper.getVodInfoUrl();
    }

    protected Class<? extends AppCompatActivity> getDetailsClass() {
        return DetailsActivity.class;
    }
}

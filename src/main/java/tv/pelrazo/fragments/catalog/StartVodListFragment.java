/*
 * Shows one catalogue list whose kind comes from the "type" argument: start page, genres, films,
 * serials, favourites or search. initViews stores that kind in query, then updateLayoutForType
 * sets the list width and starts the matching load method. Each load queues a request on the app's
 * request queue; its success callback installs a new adapter and layout manager on recyclerView,
 * and its error callback hands the failure to AppUtils.handleFragmentError. The start page chains
 * two requests, and the second one carries the first one's items. Pull-to-refresh clears the
 * current adapter and reloads the same kind.
 */
package tv.pelrazo.fragments.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.activity.DetailsStartActivity;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.start.StartVod;
import tv.pelrazo.entities.start.StartVodGenre;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.fragments.MovieListFragment;
import tv.pelrazo.fragments.StartFragment;
import tv.pelrazo.network.StartSidJsonRequest;
import tv.pelrazo.ui.start.adapters.MoviesHorizontalAdapter;
import tv.pelrazo.ui.start.adapters.StartRowAdapter;

public final class StartVodListFragment extends MovieListFragment {

    /**
     * Genre whose rows are shown; -1 means none is chosen, and then the "genres" type loads
     * nothing. setPage compares against this value so that picking the same genre again does not
     * reload.
     */
    private int selectedGenreId = -1;

    @Override
    protected final void initViews(final Bundle savedInstanceState, final View view) {
        // Without a "type" argument the fragment acts as the search list, which loads nothing
        // until search is called.
        final Bundle args = getArguments();
        if (args != null && args.containsKey("type")) {
            query = args.getString("type");
        } else {
            query = "search";
        }

        setupSwipeRefresh(view);

        swipeRefresh.setOnRefreshListener(this::onRefresh);

        scrollListener = new VodListListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        setupRecyclerView(view);
        // Runs last because it reads recyclerView's layout params and starts the first network
        // load.
        updateLayoutForType();
    }

    /**
     * The pull gesture's own spinner is hidden at once because progressBar shows loading instead.
     * The old adapter is emptied so stale rows vanish before the reload; for "search"
     * updateLayoutForType loads nothing, so that list stays empty.
     */
    private void onRefresh() {
        swipeRefresh.setRefreshing(false);
        refreshAdapters();
        updateLayoutForType();
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the search list is emptied when it becomes visible, so results of an earlier query
        // are not shown again; other types keep their rows.
        if (isVisibleToUser) {
            if ("search".equals(query)) {
                refreshAdapters();
            }
        }
    }

    /**
     * Empties whichever of the two adapter types is installed and leaves any other adapter alone.
     * The adapter stays attached until a show method replaces it.
     */
    private void refreshAdapters() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof MoviesHorizontalAdapter) {
            ((MoviesHorizontalAdapter) adapter).clear();
        } else if (adapter instanceof StartRowAdapter) {
            ((StartRowAdapter) adapter).clearAll();
        }
    }

    /**
     * Requests the rows of selectedGenreId; the response goes to showGenres, a failure to
     * onGenresError.
     */
    private void loadGenres() {
        progressBar.setVisibility(View.VISIBLE);
        final StartSidJsonRequest<StartVodGenre> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartGenreUrl(selectedGenreId),
                StartVodGenre.class, new HashMap<>(), this::showGenres, this::onGenresError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    private void showGenres(final StartVodGenre genres) {
        // If AppUtils.handleError reports true, the response is dropped and the current adapter
        // stays.
        if (AppUtils.handleError(this, null, null, swipeRefresh, progressBar)) {
            return;
        }
        // Genre rows pass an empty second list, while the start page passes its start items there;
        // this class's vertical layout manager is used.
        recyclerView.setAdapter(new StartRowAdapter<>(this, genres.getItems(), new ArrayList<>()));
        recyclerView.setLayoutManager(createLayoutManager());
        if (genres.getItems().isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onGenresError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    private void loadFilms() {
        progressBar.setVisibility(View.VISIBLE);
        final StartSidJsonRequest<StartVod> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartFilmsUrl(),
                StartVod.class, new HashMap<>(), this::showFilms, this::onFilmsError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    private void showFilms(final StartVod vod) {
        if (AppUtils.handleError(this, null, null, swipeRefresh, progressBar)) {
            return;
        }
        recyclerView.setAdapter(new MoviesHorizontalAdapter(this, vod.getItems()));
        // super.createLayoutManager gives MovieListFragment's layout, not the vertical one this
        // class returns, so flat film lists keep the parent's layout.
        recyclerView.setLayoutManager(super.createLayoutManager());
        if (vod.getItems().isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onFilmsError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    private void loadSerials() {
        progressBar.setVisibility(View.VISIBLE);
        final StartSidJsonRequest<StartVod> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartSerialsUrl(),
                StartVod.class, new HashMap<>(), this::showSerials, this::onSerialsError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    /**
     * Same handling as showFilms, only fed by the serials URL.
     */
    private void showSerials(final StartVod vod) {
        if (AppUtils.handleError(this, null, null, swipeRefresh, progressBar)) {
            return;
        }

        recyclerView.setAdapter(new MoviesHorizontalAdapter(this, vod.getItems()));
        recyclerView.setLayoutManager(super.createLayoutManager());

        if (vod.getItems().isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onSerialsError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    /**
     * First of two chained requests for the start page: the items loaded here reach
     * showStartItems, which then requests the start rows.
     */
    private void loadStartItems() {
        progressBar.setVisibility(View.VISIBLE);
        final StartSidJsonRequest<StartVodItem[]> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartItemsUrl(),
                StartVodItem[].class, new HashMap<>(),
                this::showStartItems, this::onStartItemsError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    private void showStartItems(final StartVodItem[] items) {
        // Only isAdded is checked here, not handleError; when the fragment is detached, the second
        // request is never sent.
        if (!isAdded()) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // The lambda captures items so that showStartContent gets both responses together. If this
        // second request fails, onStartContentError handles it and the items are dropped.
        final StartSidJsonRequest<StartVod[]> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartMainUrl(),
                StartVod[].class, new HashMap<>(), vods -> showStartContent(items, vods),
                this::onStartContentError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    private void onStartItemsError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    private void loadFavorites() {
        progressBar.setVisibility(View.VISIBLE);
        // Favourites are fetched for the current start profile id with device_type set to mobile;
        // the other loads send an empty parameter map.
        final Map<String, String> paramHashMap = new HashMap<>();
        paramHashMap.put("device_type", "mobile");
        final StartSidJsonRequest<StartVodItem[]> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartFavoritesUrl(Account.getStartProfileId()),
                StartVodItem[].class, paramHashMap,
                this::showFavorites, this::onFavoritesError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    private void showFavorites(final StartVodItem[] items) {
        if (AppUtils.handleError(this, null, null, swipeRefresh, progressBar)) {
            return;
        }

        // An empty array leaves the previous adapter in place and only shows the no_vod message.
        if (items.length > 0) {
            recyclerView.setAdapter(new MoviesHorizontalAdapter(this, Arrays.asList(items)));
            recyclerView.setLayoutManager(super.createLayoutManager());
        } else {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onFavoritesError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    private void showSearchResults(final StartVod[] vods) {
        if (AppUtils.handleError(this, null, null, swipeRefresh, progressBar)) {
            return;
        }
        // Search returns several StartVod groups, and their items are joined in response order
        // into one flat list. For example, groups of 3 and 2 items give 5 rows, the first three
        // from the first group.
        if (vods.length > 0) {
            final ArrayList<StartVodItem> items = new ArrayList<>();
            for (final StartVod vod : vods) {
                items.addAll(items.size(), vod.getItems());
            }
            recyclerView.setLayoutManager(super.createLayoutManager());
            recyclerView.setAdapter(new MoviesHorizontalAdapter(this, items));
        } else {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onSearchError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    private void showStartContent(final StartVodItem[] items, final StartVod[] vods) {
        if (AppUtils.handleError(this, null, null, swipeRefresh, progressBar)) {
            return;
        }

        // Only the first 20 start items are kept
        final List<StartVodItem> startVodItems = new ArrayList<>();
        // For example, 35 items keep indices 0 to 19, and 12 items are all kept.
        if (items.length > 20) {
            startVodItems.addAll(0, Arrays.asList(items).subList(0, 20));
        } else {
            startVodItems.addAll(0, Arrays.asList(items));
        }
        // Rows come from vods, and the capped start items go in as the second list.
        recyclerView.setAdapter(new StartRowAdapter<>(this, Arrays.asList(vods), startVodItems));
        recyclerView.setLayoutManager(createLayoutManager());
        // The message appears only when vods is empty; empty start items alone do not trigger it.
        if (vods.length == 0) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onStartContentError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    /**
     * Clears the current list first so old rows are not seen while the request runs. The query
     * text is sent as the query parameter, and results arrive in showSearchResults whatever the
     * fragment's type.
     */
    @Override
    public final void search(final String query) {
        refreshAdapters();
        progressBar.setVisibility(View.VISIBLE);
        final Map<String, String> paramHashMap = new HashMap<>();
        paramHashMap.put("query", query);
        final StartSidJsonRequest<StartVod[]> request = new StartSidJsonRequest<>(
                ConnectionHelper.getStartSearchUrl(),
                StartVod[].class, paramHashMap, this::showSearchResults, this::onSearchError, 0);
        PolboxApp.getInstance().addRequest(request);
    }

    /**
     * Sets recyclerView's width for the type, then starts its load. Start and genres fill the
     * width for row adapters, and flat lists wrap their content; a type not listed changes
     * nothing.
     */
    private void updateLayoutForType() {
        final ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        switch (query) {
            case "start":
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(params);
                loadStartItems();
                return;
            case "genres":
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(params);
                // The parent must be a StartFragment or this cast fails. A value of -1 leaves the
                // list without a load.
                selectedGenreId = ((StartFragment) getParentFragment()).getSelectedGenreId();
                if (selectedGenreId != -1) {
                    loadGenres();
                    return;
                }
                break;
            case "films":
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(params);
                loadFilms();
                return;
            case "serials":
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(params);
                loadSerials();
                return;
            case "fav":
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(params);
                loadFavorites();
                return;
            case "search":
                // Search only sets the width here; results come through search.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(params);
                break;
        }
    }

    /**
     * Reloads only when the genre id changes, clearing first so the old genre's rows vanish during
     * loading. For example, with 5 selected, setPage(5) does nothing and setPage(7) loads genre 7.
     */
    @Override
    public final void setPage(final int genreId) {
        if (selectedGenreId != genreId) {
            selectedGenreId = genreId;
            refreshAdapters();
            loadGenres();
        }
    }

    /**
     * Vertical list used by the row-based pages (start and genres); the flat lists call the
     * parent's version instead.
     */
    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public final void onItemClick(final ImageView picture, final MediaItem item) {
        // The cast requires the clicked item to be a StartVodItem; it is passed to
        // DetailsStartActivity under "movieItem".
        final StartVodItem startVodItem = (StartVodItem) item;
        final Intent intent = new Intent(getActivity(), DetailsStartActivity.class);
        intent.putExtra("movieItem", startVodItem);
        // Without a picture the details screen opens without a transition. With one, the same
        // picture view is shared under both the image and the text transition names.
        if (picture == null) {
            getActivity().startActivity(intent);
        } else {
            final ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity(),
                            new Pair<View, String>(picture, getString(R.string.transition_image_string)),
                            new Pair<View, String>(picture, getString(R.string.transition_text_string))
                    );
            getActivity().startActivity(intent, options.toBundle());
        }
    }
}

/*
 * Shows a paged grid of ivi videos for one category and genre, a separately loaded list, or search
 * results, and opens a details screen when an item is tapped. initViews reads the category from
 * the arguments, builds the swipe refresh, scroll listener, adapter and progress bar, then calls
 * loadForCategory, which picks a loader by categoryId. Each loader queues an
 * ArrayWrappingJsonRequest through PolboxApp, and its callback appends the results to videos and
 * hands that whole list to the adapter. The inherited page counter is shared with
 * PageScrollListener and RefreshListener, and resetPaging must run before any fresh load so that
 * old items are not kept.
 */
package tv.pelrazo.fragments.series;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.DetailsIviActivity;
import tv.pelrazo.adapters.ivi.IviMoviesAdapter;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.Error;
import tv.pelrazo.entities.ivi.IviCategory;
import tv.pelrazo.entities.ivi.IviGenre;
import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.fragments.IviFragment;
import tv.pelrazo.fragments.MovieListFragment;
import tv.pelrazo.network.ArrayWrappingJsonRequest;

/**
 * page, adapter, progressBar, swipeRefresh and scrollListener are used here without being declared
 * in this class; they come from MovieListFragment.
 */
public final class IviVodListFragment extends MovieListFragment {

    /**
     * Set only in initViews, when the arguments carry a category; onItemClick and the genre branch
     * of setUserVisibleHint both need it to be set.
     */
    private IviCategory category;

    /**
     * Set from the category id in initViews. Integer.MAX_VALUE - 1 and Integer.MAX_VALUE act as
     * special modes (see loadForCategory); any other value is used as a category filter.
     */
    private int categoryId;

    /**
     * Holds every item loaded since the last resetPaging; each successful load appends here and
     * passes the whole list to the adapter, and PageScrollListener reads its size to decide
     * whether another page exists.
     */
    ArrayList<IviVodItem> videos = new ArrayList<>();

    /**
     * -1 means no genre filter: loadVideos sends a genre parameter only when this is above zero,
     * so any non-positive id falls back to the category filter.
     */
    private int genreId = -1;

    @Override
    public final void onItemClick(final ImageView view, final MediaItem mediaItem) {
        // Builds the genre names by looking up each of the item's genre ids in the category's
        // genre list; ids with no match are skipped, so ids [5, 9] where only 5 is listed as Drama
        // give "Drama, ".
        IviVodItem item = (IviVodItem) mediaItem;
        ArrayList<Integer> genres = item.getGenres();
        ArrayList<IviGenre> iviGenres = category.getGenres();
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer genId : genres) {
            for (IviGenre iviGen : iviGenres) {
                if (genId == iviGen.getId()) {
                    stringBuilder.append(iviGen.getTitle());
                    stringBuilder.append(", ");
                    break;
                }
            }
        }
        // A single match "Drama, " becomes "Drama"; with no matches the builder is empty and the
        // genres string becomes "".
        if (stringBuilder.length() > 2) {
            // Delete last ", " separator
            stringBuilder.setLength(stringBuilder.length() - 2);
        }
        item.setGenresStr(stringBuilder.toString());
        // The tapped view is the shared element for both the image and the text transition names.
        Intent intent = new Intent(getActivity(), DetailsIviActivity.class);
        intent.putExtra("movieItem", item);
        Pair<View, String> p1 = Pair.create(view, getString(R.string.transition_image_string));
        Pair<View, String> p2 = Pair.create(view, getString(R.string.transition_text_string));
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2).toBundle();
        getActivity().startActivity(intent, bundle);
    }

    @Override
    public final void initViews(final @Nullable Bundle savedInstanceState, final View view) {
        // Fragment arguments take precedence over saved state; if neither holds a category,
        // categoryId stays 0 and genreId stays -1, so loadForCategory takes its default branch and
        // loadVideos sends no genre or category filter.
        Bundle args = savedInstanceState;
        if (getArguments() != null) {
            args = getArguments();
        }
        if (args != null && args.containsKey("category")) {
            category = args.getParcelable("category");
            categoryId = category.getId();
            // The genre argument is an index into the category's genre list and is converted here
            // to a genre id; getInt returns 0 for a missing key, so the first genre is used.
            int genreIdx = args.getInt("genre");
            genreId = category.getGenres().get(genreIdx).getId();
        }
        // The adapter, scroll listener and progress bar must exist before loadForCategory, because
        // the loaders and resetPaging use them.
        setupSwipeRefresh(view);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        scrollListener = new PageScrollListener(this);
        adapter = new IviMoviesAdapter(this, videos);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        setupRecyclerView(view);
        loadForCategory();
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the fragment becomes visible, mode MAX_VALUE - 1 clears the list, mode
            // MAX_VALUE reloads only if nothing is shown yet, and a normal category reloads only
            // when the genre selected in the parent differs from the one loaded.
            if (categoryId == Integer.MAX_VALUE - 1) {
                resetPaging();
            } else {
                if (categoryId == Integer.MAX_VALUE) {
                    if (adapter.getItemCount() == 0) {
                        resetPaging();
                        loadAllVideos();
                    }
                } else {
                    // Under any other parent the genre is left unchanged and nothing is reloaded.
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof IviFragment) {
                        IviFragment iviFragment = (IviFragment) parentFragment;
                        int genreIdx = iviFragment.getSelectedGenre(category);
                        int newGenreId = category.getGenres().get(genreIdx).getId();
                        if (newGenreId != genreId) {
                            genreId = newGenreId;
                            resetPaging();
                            loadVideos(true);
                        }
                    }
                }
            }
        }
    }

    final void loadForCategory() {
        // Integer.MAX_VALUE - 1 loads nothing up front, Integer.MAX_VALUE loads the full list
        switch (categoryId) {
            case Integer.MAX_VALUE - 1:
                break;
            case Integer.MAX_VALUE:
                loadAllVideos();
                break;
            default:
                loadVideos(true);
                break;
        }
    }

    @Override
    public final void setPage(final int newGenreId) {
        if (genreId != newGenreId) {
            genreId = newGenreId;
            resetPaging();
            loadVideos(true);
        }
    }

    @Override
    public final void search(final String query) {
        // Clears the current items and paging first so the results replace what was shown; only
        // the range 0 to 60 is requested.
        resetPaging();
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "0");
        params.put("to", "60");
        params.put("query", query);
        ArrayWrappingJsonRequest<IviVideosItem> getVodRequest = new ArrayWrappingJsonRequest<>(
                ConnectionHelper.getIviSearchUrl(),
                IviVideosItem.class,
                params,
                new Response.Listener<IviVideosItem>() {
                    @Override
                    public void onResponse(final IviVideosItem response) {
                        onSearchResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        onSearchError(error);
                    }
                },
                0
        );
        PolboxApp.getInstance().addRequest(getVodRequest);
    }

    private void onSearchResult(final IviVideosItem response) {
        // handleError receives the swipe refresh and progress bar, and a true result returns here
        // without touching the list.
        Error error = response.getError();
        boolean hasError = AppUtils.handleError(this, error, swipeRefresh, progressBar);
        if (hasError) {
            return;
        }
        videos.addAll(response.getVideos());
        adapter.replaceItems(videos);
        if (videos.isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onSearchError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    /**
     * Returns to page 1, empties both the backing list and the adapter, and resets the scroll
     * listener so its page count starts over; search, genre changes and RefreshListener call this
     * before loading.
     */
    final void resetPaging() {
        page = 1;
        videos.clear();
        adapter.clear();
        scrollListener.reset();
    }

    void loadVideos(final boolean firstLoad) {
        // Only first loads show the progress bar; pages fetched while scrolling load without it.
        if (firstLoad) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<>();
        // The genre filter takes precedence: the category is sent only when no positive genre id
        // is set, and neither is sent when both are non-positive.
        if (genreId > 0) {
            params.put("genre", String.valueOf(genreId));
        } else if (categoryId > 0) {
            params.put("category", String.valueOf(categoryId));
        }
        // Pages hold 60 items with an inclusive range: page 1 asks for 0 to 59, page 3 for 120 to
        // 179.
        params.put("from", String.valueOf((page - 1) * 60));
        params.put("to", String.valueOf(page * 60 - 1));
        params.put("sort", "year");
        ArrayWrappingJsonRequest<IviVideosItem> getVodRequest = new ArrayWrappingJsonRequest<>(
                ConnectionHelper.getIviVideos(),
                IviVideosItem.class,
                params,
                new Response.Listener<IviVideosItem>() {
                    @Override
                    public void onResponse(final IviVideosItem response) {
                        onVideosLoaded(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        onVideosError(error);
                    }
                },
                0
        );
        PolboxApp.getInstance().addRequest(getVodRequest);
    }

    private void onVideosLoaded(final IviVideosItem response) {
        Error error = response.getError();
        boolean hasError = AppUtils.handleError(this, error, swipeRefresh, progressBar);
        if (hasError) {
            // Stepping the page back lets a later scroll request this same page again.
            page--;
            return;
        }
        // Appends rather than replaces, so the adapter always receives every page loaded since the
        // last reset.
        videos.addAll(response.getVideos());
        adapter.replaceItems(videos);
        if (videos.isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onVideosError(final VolleyError error) {
        page--;
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

    private void loadAllVideos() {
        // Loads a single unpaged range from 0 to 100; unlike loadVideos it sends no category,
        // genre or sort, and its callbacks never change page.
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "0");
        params.put("to", "100");
        ArrayWrappingJsonRequest<IviVideosItem> getVodRequest = new ArrayWrappingJsonRequest<>(
                ConnectionHelper.getIviFavListUrl(),
                IviVideosItem.class,
                params,
                new Response.Listener<IviVideosItem>() {
                    @Override
                    public void onResponse(final IviVideosItem response) {
                        onAllVideosLoaded(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        onAllVideosError(error);
                    }
                },
                0
        );
        PolboxApp.getInstance().addRequest(getVodRequest);
    }

    private void onAllVideosLoaded(final IviVideosItem response) {
        Error error = response.getError();
        boolean hasError = AppUtils.handleError(this, error, swipeRefresh, progressBar);
        if (hasError) {
            return;
        }
        videos.addAll(response.getVideos());
        adapter.replaceItems(videos);
        if (videos.isEmpty()) {
            PolboxApp.showSnackbar(getActivity(), getString(R.string.no_vod));
        }
    }

    private void onAllVideosError(final VolleyError error) {
        AppUtils.handleFragmentError(this, error, swipeRefresh, progressBar);
    }

}

/*
 * Base for fragments that show media items in a refreshable list. onCreateView inflates the movies
 * layout and lets the subclass bind its views in initViews. It then attaches the adapter to the
 * list with a layout manager chosen by device type. Subclasses must set scrollListener and adapter
 * before the view is created and resumed. Posters are loaded through Glide, bound to this
 * fragment.
 */
package tv.pelrazo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters.BaseListAdapter;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.common.GenreSelectionListener;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.common.MediaItem;

public abstract class MovieListFragment<T extends MediaItem> extends SpinnerTabFragment
        implements ItemCallback<T> {

    protected GenreSelectionListener scrollListener;
    protected BaseListAdapter<T> adapter;
    protected RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    protected ProgressBar progressBar;
    protected String query;
    /**
     * Page number, 1 before any paging; the base setPage leaves it unchanged.
     */
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movies_layout, container, false);
        // initViews runs first so a subclass can create the adapter before setupRecyclerView
        // attaches it to the list.
        initViews(savedInstanceState, view);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void bindPoster(ImageView imageView, T mediaItem) {}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is registered only while the
        // fragment is resumed and is not added twice.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public void setPage(int page) {}

    public abstract void search(String query);

    protected abstract void initViews(Bundle savedInstanceState, View view);

    protected final void setupRecyclerView(View view) {
        // Later calls on the same view return early; a new view gets its list set up again.
        if (recyclerView != null && recyclerView == view.findViewById(R.id.movies_list)) return;
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView = view.findViewById(R.id.movies_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    protected final void setupSwipeRefresh(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.darkorange, R.color.orange);
    }

    @Override
    public final RequestManager getImageLoader() {
        return Glide.with(this);
    }

    /**
     * Tablets get a grid whose column count comes from ChannelUtils for the current activity.
     * Other devices get a single-column vertical list.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        if (PolboxApp.isTablet()) {
            Context context = getActivity();
            int spans = ChannelUtils.getColumnCount(context);
            return new GridLayoutManager(getActivity(), spans);
        } else {
            return new LinearLayoutManager(getActivity());
        }
    }
}

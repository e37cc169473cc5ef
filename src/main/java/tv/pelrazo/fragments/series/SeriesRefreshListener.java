/*
 * Restarts the episode list from page 1: it clears episodes, pushes the empty list to the adapter
 * and resets the scroll listener when the adapter exists, shows the refresh spinner, then loads
 * the first page again.
 */
package tv.pelrazo.fragments.series;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class SeriesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private SeriesListFragment fragment;

    SeriesRefreshListener(final SeriesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.episodes.clear();
        if (fragment.adapter != null) {
            fragment.adapter.updateItems(fragment.episodes);
            fragment.adapter.notifyDataSetChanged();
            fragment.scrollListener.reset();
        }
        fragment.swipeRefresh.setRefreshing(true);
        fragment.loadEpisodes();
    }

}

/*
 * Turns a pull-to-refresh gesture into a channel reload and keeps the refresh indicator turned on.
 */
package tv.pelrazo.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class TvRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private TvFragment fragment;

    TvRefreshListener(TvFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onRefresh() {
        fragment.swipeRefresh.setRefreshing(true);
        fragment.loadChannels();
    }
}

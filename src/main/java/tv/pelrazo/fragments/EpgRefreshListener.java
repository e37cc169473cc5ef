/*
 * Pull-to-refresh on the EPG list reloads the fragment's current date with loadEpg, going to the
 * network even when the day is cached.
 */
package tv.pelrazo.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class EpgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private EpgFragment fragment;

    EpgRefreshListener(final EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadEpg(fragment.date);
    }
}

/*
 * Swipe-to-refresh hides the spinner at once, clears paging through resetPaging, then reloads
 * through loadForCategory using the fragment's current category mode.
 */
package tv.pelrazo.fragments.series;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private IviVodListFragment fragment;

    RefreshListener(final IviVodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.resetPaging();
        fragment.loadForCategory();
    }
}

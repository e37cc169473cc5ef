package tv.pelrazo.fragments;

import tv.pelrazo.common.GenreSelectionListener;

/**
 * Asks VodListFragment for the next page as the list is scrolled.
 */
final class VodPageScrollListener extends GenreSelectionListener {

    private VodListFragment fragment;

    VodPageScrollListener(final VodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int page) {
        // Only request the next page while the last one came back full
        if (page >= fragment.page && fragment.videos.size() % VodListFragment.PAGE_SIZE == 0) {
            fragment.page = page;
            fragment.loadVideos(false);
        }
    }
}

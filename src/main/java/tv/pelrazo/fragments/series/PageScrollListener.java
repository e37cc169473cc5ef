package tv.pelrazo.fragments.series;

import tv.pelrazo.common.GenreSelectionListener;

/**
 * Asks IviVodListFragment for the next page of 60 as the list is scrolled.
 */
final class PageScrollListener extends GenreSelectionListener {

    private IviVodListFragment fragment;

    PageScrollListener(final IviVodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int page) {
        // Only request the next page while the last one came back full
        if (page >= fragment.page && fragment.videos.size() % 60 == 0) {
            fragment.page = page;
            // False keeps the full-screen progress bar hidden for follow-up pages.
            fragment.loadVideos(false);
        }
    }

}

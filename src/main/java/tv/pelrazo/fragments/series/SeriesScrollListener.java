/*
 * Loads the next page only for a scrolled page beyond the current one while the list is non-empty
 * and full: 60 episodes allow page 3, while 45 stop paging.
 */
package tv.pelrazo.fragments.series;

import tv.pelrazo.common.GenreSelectionListener;

final class SeriesScrollListener extends GenreSelectionListener {

    private SeriesListFragment fragment;

    SeriesScrollListener(final SeriesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int page) {
        if (fragment.page < page && !fragment.episodes.isEmpty() && fragment.episodes.size() % 30 == 0) {
            fragment.page = page;
            fragment.loadEpisodes();
        }
    }

}

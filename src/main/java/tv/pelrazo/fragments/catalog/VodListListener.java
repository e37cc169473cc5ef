/*
 * Listener set as StartVodListFragment's scroll listener; it holds the fragment and does nothing
 * when a genre is selected.
 */
package tv.pelrazo.fragments.catalog;

import tv.pelrazo.common.GenreSelectionListener;

final class VodListListener extends GenreSelectionListener {
    private StartVodListFragment fragment;

    VodListListener(final StartVodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGenreSelected(int position) {
        // Intentionally empty.
    }
}

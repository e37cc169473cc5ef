/*
 * Handles a genre pick in the movies spinner by storing the genre's id as the fragment's
 * selectedGenreId. It then passes that id to setPage on the page under the current tab.
 */
package tv.pelrazo.fragments;

import android.view.View;
import android.widget.AdapterView;

final class MoviesGenreSelectedListener implements AdapterView.OnItemSelectedListener {

    private MoviesParentFragment fragment;

    MoviesGenreSelectedListener(MoviesParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map straight onto the genres list, because the adapter was given that
        // list. Position 0 is the "all" entry, with id -1 narrowed to int.
        fragment.selectedGenreId = (int) fragment.genres.get(position).getId();
        final MovieListFragment listFragment = (MovieListFragment) fragment.viewPager.getAdapter().instantiateItem(null, fragment.viewPager.getCurrentItem());
        listFragment.setPage(fragment.selectedGenreId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

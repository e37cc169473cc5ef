/*
 * Reacts to a genre pick in the ivi spinner. It records the spinner position for the current tab
 * in selectedGenres and tells that tab's page to reload with the chosen genre's id.
 */
package tv.pelrazo.fragments;

import android.view.View;
import android.widget.AdapterView;

final class IviGenreSelectedListener implements AdapterView.OnItemSelectedListener {

    private IviFragment fragment;

    IviGenreSelectedListener(IviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from the current category's genre list, so position 0 yields the category
        // id held by the inserted "all" entry.
        int genreId = fragment.categories.get(fragment.viewPager.getCurrentItem()).getGenres().get(position).getId();
        fragment.selectedGenres[fragment.viewPager.getCurrentItem()] = position;
        final MovieListFragment listFragment = (MovieListFragment) fragment.viewPager.getAdapter().instantiateItem(null, fragment.viewPager.getCurrentItem());
        listFragment.setPage(genreId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

/*
 * Applies a genre pick from the start spinner. It stores the genre's id in selectedGenreId and,
 * unless that id is -1, asks the page under the current tab to show that genre through setPage.
 */
package tv.pelrazo.fragments;

import android.view.View;
import android.widget.AdapterView;

final class StartGenreSelectedListener implements AdapterView.OnItemSelectedListener {

    private StartFragment fragment;

    StartGenreSelectedListener(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedGenreId = fragment.genres.get(position).getId();
        // An id of -1 is still recorded in selectedGenreId but triggers no page reload.
        if (fragment.selectedGenreId == -1) return;
        final MovieListFragment listFragment = (MovieListFragment) fragment.viewPager.getAdapter().instantiateItem(null, fragment.viewPager.getCurrentItem());
        listFragment.setPage(fragment.selectedGenreId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

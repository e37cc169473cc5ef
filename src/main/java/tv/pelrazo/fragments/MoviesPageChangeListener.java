/*
 * Adjusts the toolbar controls when the movies pager changes tab, following MoviesPagerAdapter's
 * fixed order of new, popular, favourites and search.
 */
package tv.pelrazo.fragments;

import androidx.viewpager.widget.ViewPager;

final class MoviesPageChangeListener implements ViewPager.OnPageChangeListener {

    private MoviesParentFragment fragment;

    MoviesPageChangeListener(MoviesParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The genre spinner applies only to the two genre-filtered lists at positions 0 and 1.
        // Favourites hides it, and search hides it and opens the search view. Positions outside
        // 0-3 change nothing.
        switch (position) {
            case 0:
            case 1:
                fragment.setSpinnerVisible(true);
                fragment.searchView.onActionViewCollapsed();
                break;
            case 2:
                fragment.setSpinnerVisible(false);
                fragment.searchView.onActionViewCollapsed();
                break;
            case 3:
                fragment.setSpinnerVisible(false);
                fragment.searchView.onActionViewExpanded();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

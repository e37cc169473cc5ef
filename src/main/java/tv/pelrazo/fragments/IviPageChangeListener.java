/*
 * Keeps the ivi toolbar in step with the selected tab. It expands the search view only on the last
 * tab, points the genre spinner at the new category, and restores that tab's saved spinner
 * position from selectedGenres.
 */
package tv.pelrazo.fragments;

import androidx.viewpager.widget.ViewPager;

import tv.pelrazo.entities.ivi.IviCategory;

final class IviPageChangeListener implements ViewPager.OnPageChangeListener {

    private IviFragment fragment;

    IviPageChangeListener(IviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last position is the search tab appended in IviFragment.onCategoriesLoaded.
        if (position < fragment.categories.size()-1) {
            fragment.setSpinnerVisible(true);
            fragment.searchView.onActionViewCollapsed();
        } else {
            fragment.setSpinnerVisible(false);
            fragment.searchView.onActionViewExpanded();
        }
        IviCategory category = fragment.categories.get(position);
        fragment.genresAdapter.setCategory(category);
        fragment.getSpinner().setSelection(fragment.selectedGenres[position]);
        // Visibility is decided again by id here. This also hides the spinner on the favourites
        // tab, which the position check above left visible.
        int id = category.getId();
        // the favourites and search pages have no genre spinner
        fragment.setSpinnerVisible(id != Integer.MAX_VALUE && id != (Integer.MAX_VALUE-1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Sets the toolbar controls for each start tab in StartPagerAdapter's order. The spinner shows
 * only on the genres tab, and the search view is expanded only on the search tab and collapsed on
 * the others.
 */
package tv.pelrazo.fragments;

import androidx.viewpager.widget.ViewPager;

final class StartPageChangeListener implements ViewPager.OnPageChangeListener {

    private StartFragment fragment;

    StartPageChangeListener(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs 0, 2, 3 and 4 share one branch, and positions outside 0-5 leave the toolbar
        // unchanged.
        switch (position) {
            case 0:
            case 2:
            case 3:
            case 4:
                fragment.setSpinnerVisible(false);
                fragment.searchView.onActionViewCollapsed();
                break;
            case 1:
                fragment.setSpinnerVisible(true);
                fragment.searchView.onActionViewCollapsed();
                break;
            case 5:
                fragment.setSpinnerVisible(false);
                fragment.searchView.onActionViewExpanded();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

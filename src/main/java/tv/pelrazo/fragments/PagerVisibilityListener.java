/*
 * Watches the search field's frame on each global layout and reacts only when its visibility
 * changes. Becoming visible moves the pager to its last page. Hiding while that last page is
 * showing hides the spinner.
 */
package tv.pelrazo.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

final class PagerVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private SearchPagerFragment host;
    private View view;
    private int lastVisibility;

    PagerVisibilityListener(SearchPagerFragment host, View view) {
        this.host = host;
        this.view = view;
        // -1 matches none of View's visibility values, so the first layout always counts as a
        // change.
        this.lastVisibility = -1;
    }

    @Override
    public final void onGlobalLayout() {
        // lastVisibility is not updated while the pager lacks an adapter, so the change is still
        // seen on a later layout.
        if (host.viewPager == null || host.viewPager.getAdapter() == null) return;
        int currentVisibility = view.getVisibility();
        if (currentVisibility != lastVisibility) {
            if (currentVisibility == View.VISIBLE) {
                host.viewPager.setCurrentItem(host.viewPager.getAdapter().getCount() - 1);
            } else {
                if (host.viewPager.getCurrentItem() == host.viewPager.getAdapter().getCount() - 1) {
                    host.setSpinnerVisible(false);
                }
            }
            lastVisibility = currentVisibility;
        }
    }
}

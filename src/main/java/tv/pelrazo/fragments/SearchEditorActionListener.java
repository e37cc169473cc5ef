/*
 * Runs a search when the keyboard's search, done, go, next or send action fires in the search
 * field. The query goes to the list fragment on the pager's current page.
 */
package tv.pelrazo.fragments;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private SearchPagerFragment fragment;

    SearchEditorActionListener(SearchPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND){

            String query = fragment.searchText.getText().toString();
            // While the pager has no adapter, returns false, so the action falls back to default
            // handling and the keyboard stays open.
            if (fragment.viewPager == null || fragment.viewPager.getAdapter() == null)
                return false;

            if (!TextUtils.isEmpty(query)) {
                int currentItem = fragment.viewPager.getCurrentItem();
                // instantiateItem is used to fetch the current page's fragment, which must be a
                // MovieListFragment or the cast fails. An empty query skips the search but still
                // hides the keyboard.
                MovieListFragment listFragment = (MovieListFragment)
                        fragment.viewPager.getAdapter().instantiateItem(null, currentItem);
                listFragment.search(query);
            }

            fragment.hideKeyboard(fragment.searchText);
            return true;
        }
        return false;
    }
}

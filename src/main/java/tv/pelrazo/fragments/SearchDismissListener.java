/*
 * Hides the soft keyboard for the search field when the field's suggestion drop-down is dismissed.
 */
package tv.pelrazo.fragments;

import android.widget.AutoCompleteTextView;

final class SearchDismissListener implements AutoCompleteTextView.OnDismissListener {

    private SearchPagerFragment fragment;

    SearchDismissListener(SearchPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.hideKeyboard(fragment.searchText);
    }
}

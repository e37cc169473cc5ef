/*
 * Base for pager screens with a search field in the options menu; the subclass supplies the
 * layout, the pager adapter and a page change listener. The menu builds the search view collapsed,
 * with white 16sp text. An editor action listener searches the current page, and a dismiss
 * listener closes the keyboard. A layout watcher moves the pager to its last page whenever the
 * search field shows.
 */
package tv.pelrazo.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tv.polbox.mobile.R;

public abstract class SearchPagerFragment extends SpinnerTabFragment {

    ViewPager viewPager;
    SearchView searchView;
    SearchView.SearchAutoComplete searchText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and searchView and searchText stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.movies_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSubmitButtonEnabled(false);
        searchView.onActionViewCollapsed();
        View frame = searchView.findViewById(R.id.search_edit_frame);
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new PagerVisibilityListener(this, frame));
        searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(16);
        searchText.setTextColor(Color.WHITE);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchText.setOnDismissListener(new SearchDismissListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewPager must be assigned by the subclass before onStart, since it is dereferenced
        // here.
        viewPager.addOnPageChangeListener(createPageChangeListener());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen closes the keyboard and hides the spinner, which brings back the
        // action bar title.
        hideKeyboard(searchText);
        setSpinnerVisible(false);
        viewPager.removeOnPageChangeListener(createPageChangeListener());
    }

    /**
     * Sets the adapter on the pager passed in, which need not be the viewPager field.
     */
    final void attachAdapter(ViewPager viewPager) {
        viewPager.setAdapter(createPagerAdapter());
    }

    protected abstract PagerAdapter createPagerAdapter();
    protected abstract ViewPager.OnPageChangeListener createPageChangeListener();
    protected abstract int getLayoutId();
}

/*
 * Shows ivi content as a tabbed pager whose tabs come from a server list of categories, each with
 * its own genre spinner. After the view is created, setupRetry either runs the promo or calls
 * loadContent. loadContent fetches categories once, or reuses restored ones, and showCategories
 * then binds the spinner, pager and tabs. The categories list and the parallel selectedGenres
 * array are shared with IviGenreSelectedListener and IviPageChangeListener, which index them by
 * the pager's current position; both are saved across recreation.
 */
package tv.pelrazo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.adapters.ivi.GenreSpinnerAdapter;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviCategoriesItem;
import tv.pelrazo.entities.ivi.IviCategory;
import tv.pelrazo.entities.ivi.IviGenre;
import tv.pelrazo.fragments.series.IviVodListFragment;
import tv.pelrazo.network.ArrayWrappingJsonRequest;

public final class IviFragment extends PromoFragment {

    /**
     * Categories in tab order. After loading, two local entries are appended at the end:
     * favourites with id Integer.MAX_VALUE, then search with Integer.MAX_VALUE - 1.
     */
    ArrayList<IviCategory> categories;
    /**
     * Spinner position of the chosen genre for each category, indexed like categories. It is
     * allocated when categories load, so every entry starts at 0, the "all" genre.
     */
    int[] selectedGenres;
    GenreSpinnerAdapter genresAdapter;

    /**
     * Created once per fragment, so showCategories hands the same listener to the spinner each
     * time it rebuilds the adapter.
     */
    private AdapterView.OnItemSelectedListener genreSelectedListener = new IviGenreSelectedListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new IviPageChangeListener(this);


    /**
     * Builds one IviVodListFragment per category. Each page receives its category and its genre
     * position as arguments at creation time, so a page rebuilt by FragmentStatePagerAdapter
     * starts from the current selection.
     */
    public class IviPagerAdapter extends FragmentStatePagerAdapter {

        private IviFragment fragment;

        IviPagerAdapter(FragmentManager fm) {
            super(fm);
            fragment = IviFragment.this;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putParcelable("category", fragment.categories.get(position));
            // This is the spinner position, not the genre id; for example, a category whose third
            // spinner entry was picked passes 2.
            args.putInt("genre", fragment.selectedGenres[position]);
            Fragment pageFragment = new IviVodListFragment();
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public int getCount() {
            return fragment.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragment.categories.get(position).getTitle();
        }
    }

    /**
     * Finds the category's position in categories with indexOf, which uses equals, and returns the
     * stored spinner position for it; 0 is returned when the length check fails.
     */
    public int getSelectedGenre(IviCategory category) {
        int index = categories.indexOf(category);
        if (selectedGenres.length < index) {
            return 0;
        }
        return selectedGenres[categories.indexOf(category)];
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.ivi_tab);
        // Restores the categories and selections saved by onSaveInstanceState under the keys
        // "genres" and "id", so loadContent can skip the network request.
        if (savedInstanceState != null && savedInstanceState.containsKey("genres")) {
            categories = savedInstanceState.getParcelableArrayList("genres");
            selectedGenres = savedInstanceState.getIntArray("id");
        }
        viewPager = view.findViewById(R.id.viewpager);
        // setupRetry may call loadContent, and with restored categories that reaches
        // showCategories at once, so viewPager must already be assigned here.
        setupRetry(view);
    }


    /**
     * Binds the spinner to the genres of the category under the current pager item, then attaches
     * the pager adapter and ties the tab strip to the pager. It needs categories to be non-empty
     * and viewPager to be set.
     */
    private void showCategories() {
        genresAdapter = new GenreSpinnerAdapter(categories.get(viewPager.getCurrentItem()).getGenres());
        setSpinnerAdapter(genresAdapter, genreSelectedListener);
        setSpinnerVisible(true);
        attachAdapter(viewPager);
        final TabLayout tabs = getTabLayout();
        tabs.setupWithViewPager(viewPager);
        tabs.setVisibility(View.VISIBLE);
    }


    /**
     * Success callback of the categories request. Each category gets an "all" genre inserted at
     * index 0 that carries the category's own id, so picking spinner position 0 passes the
     * category id itself to the page's setPage.
     */
    private void onCategoriesLoaded(IviCategoriesItem response) {

        if (AppUtils.handleIviError(this, response.getError())) return;

        categories = response.getCategories();
        for (IviCategory category : categories) {
            category.getGenres().add(0, new IviGenre(getString(R.string.all), category.getId()));
        }
        // Favourites and search are appended after the server categories, so search is the last
        // tab. IviPageChangeListener relies on this by treating the last position as search.
        categories.add(new IviCategory(Integer.MAX_VALUE, getString(R.string.favorite_group)));
        categories.add(new IviCategory(Integer.MAX_VALUE-1, getString(R.string.search)));
        // Sized after the two extra entries are added, so every tab, including favourites and
        // search, has a slot.
        selectedGenres = new int[categories.size()];

        showCategories();

    }

    private void onCategoriesError(VolleyError error) {
        AppUtils.handleFragmentError(this, error);
    }

    /**
     * Requests categories only when none are held; with restored categories it rebuilds the UI
     * straight away.
     */
    @Override
    public void loadContent() {
        if (categories == null || categories.isEmpty()) {
            ArrayWrappingJsonRequest<IviCategoriesItem> request = new ArrayWrappingJsonRequest<>(ConnectionHelper.getIviCategoriesUrl(), IviCategoriesItem.class, new HashMap<String, String>(), this::onCategoriesLoaded, this::onCategoriesError, 0);
            PolboxApp.getInstance().addRequest(request);
        } else {
            showCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown only when the pager already holds page views, that is, after
        // showCategories has attached the adapter.
        setSpinnerVisible(viewPager.getChildCount() > 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // If categories is still null, the key is saved with a null value. On restore, loadContent
        // then sees null and requests the categories again.
        outState.putParcelableArrayList("genres", categories);
        outState.putIntArray("id", selectedGenres);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected ViewPager.OnPageChangeListener createPageChangeListener() {
        return pageChangeListener;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new IviPagerAdapter(getChildFragmentManager());
    }
}

/*
 * Shows the start catalogue as a six-tab pager of StartVodListFragment pages. onViewCreated
 * restores any saved genres and hands off to PromoFragment.setupRetry, which eventually calls
 * loadContent. loadContent attaches the pager and tabs and then either fetches genres with a
 * StartSidJsonRequest or binds the restored list to the spinner. StartGenreSelectedListener and
 * StartPageChangeListener read and write the package-private genres, selectedGenreId and viewPager
 * state.
 */
package tv.pelrazo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.ui.start.adapters.GenreSpinnerAdapter;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.start.GenreStart;
import tv.pelrazo.fragments.catalog.StartVodListFragment;
import tv.pelrazo.network.StartSidJsonRequest;

/**
 * Six fixed pages. Only page 1 ("genres") uses the spinner, which is filled from the genres list.
 */
public final class StartFragment extends PromoFragment {

    /**
     * Genres in spinner order. The list is replaced as a whole on restore and on load, so the
     * adapter is rebuilt each time rather than updated.
     */
    ArrayList<GenreStart> genres = new ArrayList<>();
    /**
     * -1 means no genre has been chosen yet; StartGenreSelectedListener does not reload the page
     * for an id of -1.
     */
    int selectedGenreId = -1;
    private GenreSpinnerAdapter genresAdapter;
    private AdapterView.OnItemSelectedListener genreSelectedListener = new StartGenreSelectedListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new StartPageChangeListener(this);


    /**
     * Positions 0-5 here must stay aligned with getPageTitle, StartPageChangeListener and the
     * check for tab 1 in onStart.
     */
    public class StartPagerAdapter extends FragmentStatePagerAdapter {

        private StartFragment fragment;

        StartPagerAdapter(FragmentManager fm) {
            super(fm);
            fragment = StartFragment.this;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    args.putString("type", "start");
                    break;
                case 1:
                    args.putString("type", "genres");
                    break;
                case 2:
                    args.putString("type", "films");
                    break;
                case 3:
                    args.putString("type", "serials");
                    break;
                case 4:
                    args.putString("type", "fav");
                    break;
                case 5:
                    args.putString("type", "search");
                    break;
            }
            // Every page is a StartVodListFragment; only the "type" argument tells them apart.
            Fragment pageFragment = new StartVodListFragment();
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return fragment.getString(R.string.originals_slide);
                case 1:
                    return fragment.getString(R.string.genres);
                case 2:
                    return fragment.getString(R.string.films_slide);
                case 3:
                    return fragment.getString(R.string.serials_slide);
                case 4:
                    return fragment.getString(R.string.favorite_group);
                case 5:
                    return fragment.getString(R.string.search);
                default:
                    return "";
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.start_tab);
        // Restored genres let loadContent bind the spinner without a request.
        if (savedInstanceState != null && savedInstanceState.containsKey("genres")) {
            genres = savedInstanceState.getParcelableArrayList("genres");
        }
        viewPager = view.findViewById(R.id.viewpager);
        // setupRetry may call loadContent at once, which uses viewPager, so the pager must be
        // found first.
        setupRetry(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("genres", genres);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Matches StartPageChangeListener: the spinner shows only on tab 1.
        if (viewPager.getCurrentItem() != 1) {
            setSpinnerVisible(false);
        } else {
            setSpinnerVisible(true);
        }
    }

    @Override
    public void loadContent() {
        // The pager and tabs are attached before genres are known, so the pages appear while the
        // genre list is still loading.
        attachAdapter(viewPager);
        getTabLayout().setupWithViewPager(viewPager);
        getTabLayout().setVisibility(View.VISIBLE);
        // The network request runs only when no genres are held; each success then creates a new
        // list and a new adapter.
        if (genres.isEmpty()) {
            StartSidJsonRequest<GenreStart[]> genresRequest = new StartSidJsonRequest<>(ConnectionHelper.getStartGenresUrl(), GenreStart[].class, new HashMap<String, String>(), this::onGenresLoaded, this::onGenresError, 0);
            PolboxApp.getInstance().addRequest(genresRequest);
        } else {
            genresAdapter = new GenreSpinnerAdapter(genres);
            setSpinnerAdapter(genresAdapter, genreSelectedListener);
        }
    }

    private void onGenresLoaded(GenreStart[] response) {
        // AppUtils.handleError is consulted with no error object, request or refresh layout; when
        // it returns true, the response is dropped.
        if (AppUtils.handleError(this, (tv.pelrazo.entities.Error) null, (Request) null, (SwipeRefreshLayout) null)) return;
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to match the
        // genres field type.
        genres = new ArrayList<>(Arrays.asList(response));
        genresAdapter = new GenreSpinnerAdapter(genres);
        setSpinnerAdapter(genresAdapter, genreSelectedListener);
    }

    private void onGenresError(VolleyError error) {
        AppUtils.handleFragmentError(this, error);
    }

    public int getSelectedGenreId() {
        return selectedGenreId;
    }

    /**
     * Returns the same listener instance on every call.
     */
    @Override
    protected ViewPager.OnPageChangeListener createPageChangeListener() {
        return pageChangeListener;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new StartPagerAdapter(getChildFragmentManager());
    }
}

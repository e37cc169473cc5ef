/*
 * Base screen for movie catalogues: a four-tab pager (new, popular, favourites, search) with a
 * genre spinner. onViewCreated binds the spinner, then either restores the saved genre list or
 * requests it; GenresResponseListener fills the genres and GenresErrorListener reports failures.
 * The pager and tabs are attached in the same call. The spinner, MoviesGenreSelectedListener and
 * MoviesPageChangeListener share the package-private genres, selectedGenreId and genresAdapter
 * fields. Subclasses swap the page fragment, the genres URL and the title through three
 * overridable hooks.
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

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.adapters.GenreAdapter;
import tv.pelrazo.entities.Genre;
import tv.pelrazo.entities.Genres;
import tv.pelrazo.network.KartinaTvRequest;

public class MoviesParentFragment extends SearchPagerFragment {

    /**
     * Genres in spinner order; after a response, the first entry is the "all" genre with id -1.
     * The list object is replaced on restore, so the adapter is handed the new one.
     */
    ArrayList<Genre> genres = new ArrayList<>();
    /**
     * -1 matches the "all" entry. MoviesGenreSelectedListener writes it, and it is read when pages
     * 0 and 1 are built.
     */
    int selectedGenreId = -1;
    GenreAdapter genresAdapter;

    private AdapterView.OnItemSelectedListener genreSelectedListener = new MoviesGenreSelectedListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new MoviesPageChangeListener(this);

    /**
     * Builds pages on demand. Its four fixed positions must stay aligned with getPageTitle,
     * MoviesPageChangeListener and onStart.
     */
    public class MoviesPagerAdapter extends FragmentStatePagerAdapter {

        private MoviesParentFragment fragment;

        MoviesPagerAdapter(FragmentManager fm) {
            super(fm);
            fragment = MoviesParentFragment.this;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    // The genre is captured when the page is built; later picks reach an existing
                    // page through setPage instead.
                    args.putInt("genre", fragment.selectedGenreId);
                    args.putString("type", "last");
                    break;
                case 1:
                    args.putInt("genre", fragment.selectedGenreId);
                    args.putString("type", "best");
                    break;
                // Favourites and search get no genre argument.
                case 2:
                    args.putString("type", "fav");
                    break;
                case 3:
                    args.putString("type", "search");
                    break;
            }
            // createFragment lets subclasses choose the page class, while the arguments stay the
            // same for all of them.
            Fragment pageFragment = fragment.createFragment();
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return fragment.getString(R.string.new_toggle);
                case 1:
                    return fragment.getString(R.string.popular);
                case 2:
                    return fragment.getString(R.string.favorite_group);
                case 3:
                    return fragment.getString(R.string.search);
                default:
                    return "";
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the genre list so a recreated view can skip the genres request.
        outState.putParcelableArrayList("genres", genres);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setTitle(getTitleRes());
        // The adapter and listener are set before genres are known; GenresResponseListener later
        // updates this same adapter through setGenres.
        genresAdapter = new GenreAdapter(genres);
        setSpinnerAdapter(genresAdapter, genreSelectedListener);
        if (savedInstanceState != null && savedInstanceState.containsKey("genres")) {
            genres = savedInstanceState.getParcelableArrayList("genres");
            genresAdapter.setGenres(genres);
        } else {
            // The request callbacks hold this fragment and fill genres and genresAdapter when the
            // response arrives.
            KartinaTvRequest request = new KartinaTvRequest<>(getGenresUrl(), Genres.class, null, new GenresResponseListener(this), new GenresErrorListener(this));
            PolboxApp.getInstance().addRequest(request);
        }
        // viewPager must be assigned here because onStart reads its current item.
        viewPager = view.findViewById(R.id.viewpager);
        attachAdapter(viewPager);
        getTabLayout().setupWithViewPager(viewPager);
        getTabLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Spinner visibility on start mirrors MoviesPageChangeListener: shown for tabs 0 and 1,
        // hidden on the others.
        switch (viewPager.getCurrentItem()) {
            case 0:
            case 1:
                setSpinnerVisible(true);
                break;
            default:
                setSpinnerVisible(false);
        }
    }

    /**
     * Default genres source; MoviesFragment overrides it.
     */
    protected String getGenresUrl() {
        return ConnectionHelper.getMoviesGenresUrl();
    }

    /**
     * Default page class for all four tabs; MoviesFragment overrides it.
     */
    protected Fragment createFragment() {
        return new VodListFragment();
    }

    protected int getTitleRes() {
        return R.string.movies_tab;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.movies_parent_layout;
    }

    public final int getSelectedGenreId() {
        return selectedGenreId;
    }

    /**
     * Returns the same listener instance on every call.
     */
    @Override
    protected final ViewPager.OnPageChangeListener createPageChangeListener() {
        return pageChangeListener;
    }

    @Override
    protected final PagerAdapter createPagerAdapter() {
        return new MoviesPagerAdapter(getChildFragmentManager());
    }
}

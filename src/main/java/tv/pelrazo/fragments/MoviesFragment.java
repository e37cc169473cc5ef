/*
 * Variant of MoviesParentFragment that swaps in MegogoListFragment pages, the genres URL from
 * ConnectionHelper.getMegogoGenresUrl and the mgg_movies_tab title. The pager, spinner and
 * listeners are inherited unchanged.
 */
package tv.pelrazo.fragments;

import androidx.fragment.app.Fragment;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.polbox.mobile.R;
import tv.pelrazo.fragments.megogolist.MegogoListFragment;

public final class MoviesFragment extends MoviesParentFragment {

    @Override
    protected Fragment createFragment() {
        return new MegogoListFragment();
    }

    @Override
    protected String getGenresUrl() {
        return ConnectionHelper.getMegogoGenresUrl();
    }

    @Override
    protected int getTitleRes() {
        return R.string.mgg_movies_tab;
    }

}

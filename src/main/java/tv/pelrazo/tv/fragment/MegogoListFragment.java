/*
 * Configures MoviesFragment for Megogo: the list, genre and favourites list URLs come from the
 * Megogo entries of ConnectionHelper, with the mgg_tab title and the type vod_megogo.
 */
package tv.pelrazo.tv.fragment;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.polbox.mobile.R;

public final class MegogoListFragment extends MoviesFragment {
    @Override
    protected String getVodListUrl() {
        return ConnectionHelper.getMegogoListUrl();
    }

    @Override
    protected String getVodGenresUrl() {
        return ConnectionHelper.getMegogoGenresUrl();
    }

    @Override
    protected String getFavListUrl() {
        return ConnectionHelper.getMggFavListUrl();
    }

    @Override
    protected int getTitleRes() {
        return R.string.mgg_tab;
    }

    @Override
    protected String getType() {
        return "vod_megogo";
    }

    /**
     * This variant has nothing extra to release.
     */
    @Override
    public void onViewCleanup() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}

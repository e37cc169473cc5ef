package tv.pelrazo.tv.fragment;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

/**
 * VodDetailsFragment pointed at the Megogo info, favourite add and favourite remove URLs.
 * Favourites are always enabled here.
 */
public final class MegogoDetailsFragment extends VodDetailsFragment {
    @Override
    protected String getFavoriteRemoveUrl() {
        return ConnectionHelper.getMegogoFavRemoveUrl();
    }


    @Override
    protected String getFavoriteAddUrl() {
        return ConnectionHelper.getMegogoFavAddUrl();
    }


    @Override
    protected String getVodInfoUrl() {
        return ConnectionHelper.getMegogoInfoUrl();
    }

    @Override
    public boolean isFavoriteEnabled() {
        return true;
    }

    @Override
    public void releaseViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}

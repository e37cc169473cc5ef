package tv.pelrazo.tv.fragment;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

/**
 * VodDetailsFragment pointed at the Megogo info, favourite add and favourite remove URLs.
 * Favourites are always enabled here.
 */
public final class MegogoDetailsFragment extends VodDetailsFragment {
    @Override
    protected String getFavoriteRemoveUrl() {
        String url = ConnectionHelper.getMegogoFavRemoveUrl();
        return url;
    }


    @Override
    protected String getFavoriteAddUrl() {
        String url = ConnectionHelper.getMegogoFavAddUrl();
        return url;
    }


    @Override
    protected String getVodInfoUrl() {
        String url = ConnectionHelper.getMegogoInfoUrl();
        return url;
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

/*
 * Supplies the list URL, info URL and details screen that VodListFragment needs for the Megogo
 * catalogue. The list URL is the favourites one when query is "fav" in any letter case, and the
 * general list otherwise.
 */
package tv.pelrazo.fragments.megogolist;

import androidx.appcompat.app.AppCompatActivity;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.pelrazo.activity.DetailsMegogoActivity;
import tv.pelrazo.fragments.VodListFragment;

public final class MegogoListFragment extends VodListFragment {
    @Override
    protected final String getListUrl() {
        if (query.equalsIgnoreCase("fav")) {
            return ConnectionHelper.getMggFavListUrl();
        } else {
            return ConnectionHelper.getMegogoListUrl();
        }
    }

    @Override
    protected final String getMovieInfoUrl() {
        return ConnectionHelper.getMegogoInfoUrl();
    }

    @Override
    protected final Class<? extends AppCompatActivity> getDetailsClass() {
        return DetailsMegogoActivity.class;
    }
}

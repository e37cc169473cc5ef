package tv.pelrazo.fragments.megogolist;

import androidx.appcompat.app.AppCompatActivity;

import com.heinrichreimersoftware.materialintro.a_2;

import tv.pelrazo.activity.DetailsMegogoActivity;
import tv.pelrazo.fragments.VodListFragment;

public final class MegogoListFragment extends VodListFragment {
    @Override
    protected final String getListUrl() {
        // The "fav" check ignores case, so "Fav" or "FAV" also match. Every other value takes the
        // second branch. query must be non-null.
        if (query.equalsIgnoreCase("fav")) {
            return a_2.o();
        } else {
            return a_2.C();
        }
    }

    @Override
    protected final String getMovieInfoUrl() {
        return a_2.E();
    }

    @Override
    protected final Class<? extends AppCompatActivity> getDetailsClass() {
        return DetailsMegogoActivity.class;
    }
}

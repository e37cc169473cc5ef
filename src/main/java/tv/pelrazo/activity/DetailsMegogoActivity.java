package tv.pelrazo.activity;

import io.realm.ao;

import com.heinrichreimersoftware.materialintro.a_2;

import tv.polbox.mobile.R;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.entities.FavoriteMggVideo;

/**
 * Uses the same screen as DetailsActivity but overrides the provider, the favorites store, the add
 * and remove endpoints, and the title. movieInfo and the menu handling are inherited.
 */
public class DetailsMegogoActivity extends DetailsActivity {

    @Override
    protected final String getProviderName() {
        return a_2.g();
    }

    @Override
    protected final boolean isFavorite() {
        return findFavorite() != null;
    }

    /**
     * Megogo favorites are kept in a separate store from the ones DetailsActivity uses.
     */
    @Override
    protected final ao findFavorite() {
        return RealmStore.getFavoriteMggVideo(movieInfo.getFilm().getId());
    }

    @Override
    protected final void saveFavorite(ao favVideo) {
        RealmStore.saveFavoriteMggVideo(movieInfo.getFilm().getId(), (FavoriteMggVideo) favVideo);
    }

    @Override
    protected final void removeFavorite(ao favVideo) {
        RealmStore.removeFavoriteMggVideo((FavoriteMggVideo) favVideo);
    }

    @Override
    protected final String getAddUrl() {
        return a_2.s();
    }

    @Override
    protected final String getRemoveUrl() {
        return a_2.u();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.mgg_movies_tab;
    }

}

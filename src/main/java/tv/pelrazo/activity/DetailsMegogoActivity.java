/*
 * Reuses the whole film details screen for Megogo. It overrides the provider hooks, so the
 * parent's menu, tap and playback flow use the Megogo link URL, the Megogo favorite URLs, the
 * Megogo Realm records and its own title.
 */
package tv.pelrazo.activity;

import io.realm.RealmObject;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.polbox.mobile.R;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.entities.FavoriteMggVideo;

public class DetailsMegogoActivity extends DetailsActivity {

    @Override
    protected final String getProviderName() {
        // DetailsActivity.onClick sends a row's file id to this URL to get the ChannelUrl.
        return ConnectionHelper.getMegogoMovieUrl();
    }

    @Override
    protected final boolean isFavorite() {
        return findFavorite() != null;
    }

    @Override
    protected final RealmObject findFavorite() {
        // Looks up the Megogo favorite record by film id; isFavorite above relies on a null result
        // meaning no record.
        return RealmStore.getFavoriteMggVideo(movieInfo.getFilm().getId());
    }

    @Override
    protected final void saveFavorite(RealmObject favVideo) {
        RealmStore.saveFavoriteMggVideo(movieInfo.getFilm().getId(), (FavoriteMggVideo) favVideo);
    }

    @Override
    protected final void removeFavorite(RealmObject favVideo) {
        RealmStore.removeFavoriteMggVideo((FavoriteMggVideo) favVideo);
    }

    @Override
    protected final String getAddUrl() {
        return ConnectionHelper.getMegogoFavAddUrl();
    }

    @Override
    protected final String getRemoveUrl() {
        return ConnectionHelper.getMegogoFavRemoveUrl();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.mgg_movies_tab;
    }

}

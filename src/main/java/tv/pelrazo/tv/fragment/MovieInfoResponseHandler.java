/*
 * Processes a movie info reply for a VodDetailsFragment. It replaces the fragment's episode list
 * with the film's videos converted to VOD items, then either launches the movie (refresh) or
 * builds the episode rows for a series.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;

import java.util.ArrayList;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.VideoListUtils;
import tv.pelrazo.entities.Film;
import tv.pelrazo.entities.MovieInfo;
import tv.pelrazo.network.KartinaTvRequest;

public final class MovieInfoResponseHandler extends KartinaTvRequest.ResponseCallback {

    private VodDetailsFragment fragment;
    private boolean refresh;
    private ArrayObjectAdapter adapter;

    MovieInfoResponseHandler(VodDetailsFragment fragment, boolean refresh, ArrayObjectAdapter adapter) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest kartinaTvRequest) {
        MovieInfo movieInfo = (MovieInfo) response;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(movieInfo, "response");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(kartinaTvRequest, "kartinaRequest");
        // On error the method returns before the episode list is touched, so the previous episodes
        // stay in place.
        if (AppUtils.handleError(fragment, movieInfo.getError(), kartinaTvRequest)) {
            return;
        }

        // Clearing first means a repeated response replaces the list instead of appending
        // duplicates; the same list object is kept.
        fragment.getEpisodes().clear();
        ArrayList episodes = fragment.getEpisodes();
        Film film = movieInfo.getFilm();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(film, "response.film");
        episodes.addAll(VideoListUtils.toVodItems(film.getVideos()));

        // With refresh set, the movie is launched directly, with the related movies string as
        // header and an empty related list. Without it, rows are built only for series, so other
        // items get none.
        if (refresh) {
            fragment.onRowItemClicked(fragment.getMovie(), fragment.getString(tv.polbox.mobile.R.string.related_movies), new ArrayList());
        } else {
            if (fragment.hasSeries()) fragment.setupRows(adapter);
        }
    }

}

/*
 * Handles a successful genres response for MoviesParentFragment. AppUtils.handleError first gets
 * the chance to stop on an error carried in the response. Otherwise the fragment's genre list is
 * rebuilt from scratch and pushed into its spinner adapter.
 */
package tv.pelrazo.fragments;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Genre;
import tv.pelrazo.entities.Genres;
import tv.pelrazo.network.KartinaTvRequest;

final class GenresResponseListener extends KartinaTvRequest.ResponseCallback {

    private MoviesParentFragment fragment;

    GenresResponseListener(MoviesParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response, KartinaTvRequest request) {
        Genres genres = (Genres) response;
        if (AppUtils.handleError(fragment, genres.getError(), request, null)) return;
        fragment.genres.clear();
        // An "all" entry with id -1 goes first, so spinner position 0 matches the fragment's
        // starting selectedGenreId of -1.
        final Genre genre = new Genre(-1L, fragment.getString(R.string.all));
        fragment.genres.add(genre);
        fragment.genres.addAll(genres.getGenres());
        fragment.genresAdapter.setGenres(fragment.genres);
    }

}

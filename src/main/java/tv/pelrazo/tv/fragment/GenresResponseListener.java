/*
 * Handles a genres response for MoviesFragment: when AppUtils.handleError finds nothing to handle,
 * it puts two pseudo genres at the top of the list and passes the whole list to bindGenres.
 */
package tv.pelrazo.tv.fragment;




import tv.polbox.mobile.R;
import tv.pelrazo.entities.Genre;
import tv.pelrazo.entities.Genres;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.adapters2.AppUtils;

public final class GenresResponseListener extends KartinaTvRequest.ResponseCallback {
    @Override
    public void onResponse(Object responseIn, KartinaTvRequest kartinaRequest) {
        Genres response = (Genres) responseIn;
        if (!AppUtils.handleError(this.fragment, response.getError(), kartinaRequest)) {
            // Prepend the "all" and "favourites" pseudo genres
            response.getGenres().add(0, new Genre(-1L, this.fragment.getString(R.string.all)));
            // Inserted after index 0 is filled, so a server list [A, B] becomes [all (-1),
            // favourites (0), A, B].
            response.getGenres().add(1, new Genre(0L, this.fragment.getString(R.string.fav_label)));
            this.fragment.bindGenres(response.getGenres());
        }
    }

    GenresResponseListener(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    private MoviesFragment fragment;
}

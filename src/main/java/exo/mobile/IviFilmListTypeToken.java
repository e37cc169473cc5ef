/*
 * Captures the generic type ArrayList of IviFilm as a TypeToken, so Gson can deserialize the film
 * list into typed elements.
 */
package exo.mobile;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tv.pelrazo.entities.ivi.IviFilm;

final class IviFilmListTypeToken extends TypeToken<ArrayList<IviFilm>> {
    private IviFilmLoader loader;

    IviFilmListTypeToken(IviFilmLoader loader) {
        this.loader = loader;
    }
}

/*
 * Gson TypeToken that keeps the ArrayList<IviFilm> element type so fromJson can build a typed
 * list.
 */
package exo.tv;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tv.pelrazo.entities.ivi.IviFilm;

public final class IviFilmListType extends TypeToken<ArrayList<IviFilm>> {
    IviFilmListType() {
    }
}

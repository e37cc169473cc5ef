package tv.pelrazo.entities;

import java.util.ArrayList;

/**
 * The genre list of a video catalogue.
 */
public class Genres extends BaseEntity {
    private ArrayList<Genre> genres;

    public ArrayList<Genre> getGenres() {
        return genres;
    }
}

package tv.pelrazo.entities.start.film.info;

import java.util.List;

import tv.pelrazo.entities.start.StartVodItem;

/**
 * The details of a Start item: genres, cast, trailer, whether it is a favourite and, for a
 * series, its seasons.
 */
public class StartVodInfo {
    private boolean inFavoritelist;
    private boolean preview;
    private List<Genres> genres;
    private List<Cast> cast;
    /** Path of the trailer under the Start address; empty for none. */
    private String trailerSrc;
    private List<StartVodItem> items;

    public boolean getInFavoritelist() {
        return inFavoritelist;
    }

    public boolean isPreview() {
        return preview;
    }

    public List<Genres> getGenres() {
        return genres;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public String getTrailerSrc() {
        return trailerSrc;
    }

    public List<StartVodItem> getItems() {
        return items;
    }

    /** One genre of the item. */
    public static class Genres {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /** One member of the cast. */
    public static class Cast {
        private String name;

        public String getName() {
            return name;
        }
    }
}

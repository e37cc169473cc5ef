package tv.pelrazo.entities.start;

import java.util.List;

/**
 * The playlists of a Start item: per playlist, one stream per language.
 */
public class StartPlaybackOptions {
    private List<Playlists> playlists;

    public List<Playlists> getPlaylists() {
        return playlists;
    }

    /** One playlist. */
    public static class Playlists {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    /** One stream of a playlist, in one language. */
    public static class Items {
        private String lang;
        private Sources sources;

        public String getLang() {
            return lang;
        }

        public Sources getSources() {
            return sources;
        }
    }

    /** The stream's addresses; hls is a path under the Start address. */
    public static class Sources {
        private String hls;

        public String getHls() {
            return hls;
        }
    }
}

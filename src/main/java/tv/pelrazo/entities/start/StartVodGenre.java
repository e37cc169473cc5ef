package tv.pelrazo.entities.start;

import java.util.List;

/**
 * The page of one Start genre: its rows of items.
 */
public class StartVodGenre {
    private List<StartVod> items;

    public List<StartVod> getItems() {
        return items;
    }
}

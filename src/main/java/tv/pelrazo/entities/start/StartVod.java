package tv.pelrazo.entities.start;

import java.util.List;

/**
 * A titled row of Start items.
 */
public class StartVod {
    private String title;
    private List<StartVodItem> items;

    public String getTitle() {
        return title;
    }

    public List<StartVodItem> getItems() {
        return items;
    }
}

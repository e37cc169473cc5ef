package tv.pelrazo.entities;

/**
 * A fixed Start catalogue section (originals, films, serials, favourites) shown as a tab or row.
 */
public class Category {
    private String title;
    private long id;

    public Category(String title, long id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }
}

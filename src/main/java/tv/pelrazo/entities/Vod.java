package tv.pelrazo.entities;

import java.util.ArrayList;

/**
 * One page of a video catalogue list (by genre, favourites or search).
 */
public class Vod extends BaseEntity {
    private ArrayList<VodItem> rows;

    public ArrayList<VodItem> getRows() {
        return rows;
    }
}

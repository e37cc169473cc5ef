/*
 * Builds the content fragment for a browse header row: the row's header id selects a category, and
 * the new fragment receives that id plus the category's genre list as arguments.
 */
package tv.pelrazo.tv.fragment.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Row;

import java.util.ArrayList;
import java.util.Iterator;

import tv.pelrazo.entities.ivi.IviCategory;
import tv.pelrazo.tv.fragment.GenreRowsFragment;

public final class GenreRowFactory extends BrowseSupportFragment.FragmentFactory {

    private final ArrayList<IviCategory> categories;

    @Override
    public final Fragment createFragment(Object rowObj) {
        // rowObj must be a Row, or this cast throws ClassCastException; the header item's id is
        // treated as the category id.
        long id = ((Row) rowObj).getHeaderItem().getId();
        GenreRowsFragment rowsFragment = new GenreRowsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("idCategory", id);
        Iterator<IviCategory> it = this.categories.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            IviCategory category = it.next();
            // The first category whose id matches wins; if none matches, the bundle carries only
            // idCategory and no data list.
            if (category.getId() == id) {
                bundle.putParcelableArrayList("data", category.getGenres());
                break;
            }
        }
        rowsFragment.setArguments(bundle);
        return rowsFragment;
    }

    public GenreRowFactory(ArrayList<IviCategory> categories) {
        this.categories = categories;
    }
}

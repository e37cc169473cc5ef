/*
 * Volley listener for the Ivi categories reply. Unless the reply carries an error, it refills the
 * category list it shares with the fragment and has the fragment add one row per category.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviCategoriesItem;
import tv.pelrazo.entities.ivi.IviCategory;

final class CategoriesResponseListener<T> implements Response.Listener {
    private IviCategoriesFragment fragment;
    private ArrayList<IviCategory> items;

    @Override
    public final void onResponse(Object response) {
        IviCategoriesItem iviCategoriesItem = (IviCategoriesItem) response;
        // When handleIviError returns true, the list and the rows stay unchanged.
        if (AppUtils.handleIviError(this.fragment, iviCategoriesItem.getError())){
            return;

        }
        // Clearing first keeps a repeated reply from duplicating the categories.
        this.items.clear();
        this.items.addAll(iviCategoriesItem.getCategories());
        // The favorites entry always goes last with id Integer.MAX_VALUE, and GenreRowsFragment
        // checks for that id to load favorites instead of a genre.
        this.items.add(new IviCategory(Integer.MAX_VALUE, this.fragment.getString(R.string.favorite_group)));
        this.fragment.startEntranceTransition();
        IviCategoriesFragment.addCategoryRows(this.fragment, this.items);
    }

    CategoriesResponseListener(IviCategoriesFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }
}

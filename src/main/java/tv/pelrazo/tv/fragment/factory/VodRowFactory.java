/*
 * Creates a new VodRowsFragment for each browse row, passing the row header's id as idCategory and
 * its name as title.
 */
package tv.pelrazo.tv.fragment.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Row;

import tv.pelrazo.tv.fragment.rows.VodRowsFragment;

public final class VodRowFactory extends BrowseSupportFragment.FragmentFactory {

    @Override
    public final Fragment createFragment(Object rowObj) {
        // rowObj must be a Row, or this cast throws ClassCastException.
        long id = ((Row) rowObj).getHeaderItem().getId();
        VodRowsFragment fragment = new VodRowsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("idCategory", id);
        bundle.putString("title", ((Row) rowObj).getHeaderItem().getName());
        fragment.setArguments(bundle);
        return fragment;
    }
}

package tv.pelrazo.tv.fragment.factory;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Row;

import tv.pelrazo.tv.fragment.rows.VodRowsFragment;

/**
 * Creates a fresh VodRowsFragment for each header row.
 */
public final class VodRowFactory extends BrowseSupportFragment.FragmentFactory {

    @Override
    public final Fragment createFragment(Object rowObj) {
        long l = ((Row) rowObj).getHeaderItem().getId();
        VodRowsFragment vod = new VodRowsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("idCategory", l);
        // The row header supplies both the category id and the title, so the row must have a
        // header item.
        bundle.putString("title", ((Row) rowObj).getHeaderItem().getName());
        vod.setArguments(bundle);
        return vod;
    }
}

/*
 * Volley success listener that takes a StartVod response and appends it to a VodRowsFragment,
 * using the row id and adapter captured at construction.
 */
package tv.pelrazo.tv.fragment.rows;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.start.StartVod;

final class VodResponseListener<T> implements Response.Listener {

    private VodRowsFragment fragment;
    private long rowId;
    private ArrayObjectAdapter adapter;

    @Override
    public final void onResponse(Object response) {
        // A response of any other type throws ClassCastException here.
        StartVod vod = (StartVod) response;
        // Rows are appended only when handleError on the parent fragment returns false.
        if (!AppUtils.handleError(fragment.getParentFragment(), (tv.pelrazo.entities.Error) null)) {
            fragment.appendVodRows(rowId, vod, adapter);
        }
    }

    VodResponseListener(VodRowsFragment fragment, long rowId, ArrayObjectAdapter adapter) {
        this.fragment = fragment;
        this.rowId = rowId;
        this.adapter = adapter;
    }
}

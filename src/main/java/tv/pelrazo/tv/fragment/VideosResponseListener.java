/*
 * Volley listener for one genre row's video request. The reply's error is checked against the row
 * fragment's parent, and if it is not handled, the videos go into that row's adapter.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;


import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviVideosItem;

final class VideosResponseListener<T> implements Response.Listener {
    private GenreRowsFragment fragment;
    private ArrayObjectAdapter adapter;

    @Override
    public final void onResponse(Object response) {
        IviVideosItem iviVideosItem = (IviVideosItem) response;

        if (AppUtils.handleIviError(this.fragment.getParentFragment(), iviVideosItem.getError())) {
            return;
        }
        // Index 0 puts the videos before any cards already in the row.
        this.adapter.addAll(0, iviVideosItem.getVideos());
    }

    VideosResponseListener(GenreRowsFragment fragment, ArrayObjectAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }
}

/*
 * Fills one episode row on the Ivi details screen when that row's series request answers. Each
 * instance holds the adapter of the row it was created for, so the videos go into that row.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;


import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviVideosItem;

final class IviVideosListener<T> implements Response.Listener {

    private IviVodDetailsFragment fragment;
    private ArrayObjectAdapter adapter;

    @Override
    public final void onResponse(Object response) {
        IviVideosItem videosItem = (IviVideosItem) response;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(videosItem, "response");
        // On an Ivi error the method returns here, so the row keeps its header but gets no cards.
        if (AppUtils.handleIviError(fragment, videosItem.getError())) {
            return;
        }

        // Inserting at index 0 puts the fetched videos ahead of anything already in the adapter.
        adapter.addAll(0, videosItem.getVideos());
    }

    IviVideosListener(IviVodDetailsFragment fragment, ArrayObjectAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }
}

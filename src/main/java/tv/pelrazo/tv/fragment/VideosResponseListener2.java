package tv.pelrazo.tv.fragment;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;

import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.adapters2.AppUtils;

/**
 * Volley listener that prepends the parsed videos to the given adapter and reports errors through
 * the parent fragment of GenreRowsFragment.
 */
final class VideosResponseListener2<T> implements Response.Listener<Object> {

    private GenreRowsFragment fragment;

    private ArrayObjectAdapter adapter;

    VideosResponseListener2(GenreRowsFragment fragment, ArrayObjectAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(Object obj) {
        IviVideosItem response = (IviVideosItem) obj;
        Fragment fragment = this.fragment.getParentFragment();
        // Videos go in at index 0, and only when handleError2 returns false; errors are checked
        // against the parent fragment, not this one.
        if (!AppUtils.handleIviError(fragment, response.getError())) {
            this.adapter.addAll(0, response.getVideos());
        }
    }
}

package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;

import java.util.Collection;

import tv.pelrazo.entities.start.film.info.StartVodInfo;

/**
 * Receives StartVodInfo for VodDetailsFragment and turns its items into related rows.
 */
final class VodInfoListener<T> implements Response.Listener {
    private VodDetailsFragment fragment;
    private ArrayObjectAdapter mainAdapter;

    VodInfoListener(VodDetailsFragment vodDetailsFragment, ArrayObjectAdapter arrayObjectAdapter) {
        this.fragment = vodDetailsFragment;
        this.mainAdapter = arrayObjectAdapter;
    }

    @Override
    public final void onResponse(Object response) {
        StartVodInfo startVodInfo = (StartVodInfo) response;
        // Responses that arrive after the fragment is detached are dropped. Items are appended,
        // not replaced, so a second response would add its rows again.
        if (this.fragment.isAdded()) {
            VodDetailsFragment.getItems(this.fragment).addAll((Collection) startVodInfo.getItems());
            VodDetailsFragment.populateRows(this.fragment, this.mainAdapter, false);
        }
    }
}

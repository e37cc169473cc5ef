/*
 * Success callback for the Start info request. It appends the response items to the fragment's
 * item list and rebuilds the related rows into the adapter captured at construction.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;


import tv.pelrazo.entities.start.film.info.StartVodInfo;

/**
 * Receives StartVodInfo for StartVodDetailsFragment and turns its items into related rows.
 */
final class VodInfoListener<T> implements Response.Listener {
    private StartVodDetailsFragment fragment;
    private ArrayObjectAdapter mainAdapter;

    VodInfoListener(StartVodDetailsFragment fragment, ArrayObjectAdapter mainAdapter) {
        this.fragment = fragment;
        this.mainAdapter = mainAdapter;
    }

    @Override
    public final void onResponse(Object response) {
        StartVodInfo startVodInfo = (StartVodInfo) response;
        // A response that arrives after the fragment is no longer added is dropped, leaving the
        // list and the adapter untouched.
        if (this.fragment.isAdded()) {
            // The new items are added to what the list already holds rather than replacing it.
            StartVodDetailsFragment.getItems(this.fragment).addAll(startVodInfo.getItems());
            StartVodDetailsFragment.populateRows(this.fragment, this.mainAdapter, false);
        }
    }
}

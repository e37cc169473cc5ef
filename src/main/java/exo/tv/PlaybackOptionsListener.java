/*
 * Volley success listener that passes the playback options of one item to
 * SeriesFragment.selectSource. The item id is kept from when the request was made.
 */
package exo.tv;

import com.android.volley.Response;

import tv.pelrazo.entities.start.StartPlaybackOptions;

final class PlaybackOptionsListener<T> implements Response.Listener {
    private SeriesFragment fragment;
    private int itemId;

    @Override
    public void onResponse(Object response) {
        StartPlaybackOptions options = (StartPlaybackOptions) response;

        // The response can arrive after the fragment is removed; in that case it is dropped rather
        // than played.
        if (this.fragment.isAdded()) {
            SeriesFragment.selectSource(this.fragment, this.itemId, options);
        }

    }

    PlaybackOptionsListener(SeriesFragment fragment, int itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }
}

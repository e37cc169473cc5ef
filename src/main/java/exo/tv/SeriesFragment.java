/*
 * Plays series episodes. onCreate reads the "url" extra and requests playback options relative to
 * PolboxApp.getMwStartFm(). The response reaches selectSource through PlaybackOptionsListener, and
 * failures reach the toast in PlaylistErrorListener. selectSource picks a Russian-language HLS
 * source and starts it through the static playUrl helper. Later episodes, from auto-advance or
 * clicks, go through playItem, which repeats the request using the episode's own options path.
 */
package exo.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ImageCardView;

import java.util.HashMap;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.start.StartPlaybackOptions;
import tv.pelrazo.entities.start.film.StartSeriesItem;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.network.StartSidJsonRequest;
import tv.pelrazo.tv.cards.BaseImageCardPresenter;
import tv.pelrazo.tv.cards.StartSeriesCardPresenter;

public final class SeriesFragment extends BasePlaybackFragment<StartSeriesItem> {

    @Override
    protected final BaseImageCardPresenter<ImageCardView> createCardPresenter(){
        return new StartSeriesCardPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                String url = intent.getStringExtra("url");
                // With no activity or intent no request is made, so the progress indicator from
                // preparePlayer stays up.
                loadPlaybackOptions(this.getPlayerController().getItemId(), url);
            }
        }
    }

    private void loadPlaybackOptions(int itemId, String url) {
        // The request URL is the shared base plus the path passed in; it is sent with an empty
        // parameter map.
        StartSidJsonRequest request = new StartSidJsonRequest(PolboxApp.getMwStartFm() + url, StartPlaybackOptions.class, new HashMap(),
                new PlaybackOptionsListener(this, itemId),
                PlaylistErrorListener.instance, 0, 32);
        PolboxApp.getInstance().addRequest(request);
    }

    @Override
    public final void playItem(MediaItem nextItem) {
        // Other MediaItem types start no request.
        if(nextItem instanceof StartSeriesItem) {
            int itemId = ((StartSeriesItem) nextItem).getId();
            String itemUrl = ((StartSeriesItem) nextItem).getPlaybackOptions();
            loadPlaybackOptions(itemId, itemUrl);
        }
    }

    // Plays the HLS source of the first Russian item, searching the playlists in reverse order
    public static final void selectSource(SeriesFragment fragment, int itemId, StartPlaybackOptions options) {
        // A null or empty playlist list ends without playing and without any message.
        if (options.getPlaylists() != null && !options.getPlaylists().isEmpty()) {
            // The list is reversed in place, so the options object itself is changed and the last
            // playlist is searched first. Example: if playlists [A, B] both hold an RU item, B's
            // item is played.
            java.util.Collections.reverse(options.getPlaylists());
            for (StartPlaybackOptions.Playlists playlist : options.getPlaylists()) {
                for (StartPlaybackOptions.Items item : playlist.getItems()) {
                    // The match ignores case, so "ru" matches as well; items with any other
                    // language are skipped.
                    if ("RU".equalsIgnoreCase(item.getLang())) {
                        // The HLS path is joined to the same base address before it goes through
                        // ChannelUtils.getChannelUrl.
                        String url = ChannelUtils.getChannelUrl(PolboxApp.getMwStartFm() + item.getSources().getHls());
                        playUrl(fragment, itemId, url, false, null, 12, null);
                        return;
                    }
                }
            }
        }
    }

}

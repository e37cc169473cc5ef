/*
 * Plays movie files. Each item's stream URL is requested from getStreamRequestUrl() with the file
 * id. The reply goes to StreamUrlResponseListener, which plays it, and errors go to
 * StreamErrorListener. Subclasses change only the request URL.
 */
package exo.tv;

import android.os.Bundle;

import androidx.leanback.widget.ImageCardView;

import java.util.HashMap;
import java.util.Map;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.VodItem;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.cards.BaseImageCardPresenter;
import tv.pelrazo.tv.cards.VodSeriesCardPresenter;

public class VodFragment extends BasePlaybackFragment<VodItem> {

    @Override
    protected final BaseImageCardPresenter<ImageCardView> createCardPresenter(){
        return new VodSeriesCardPresenter();
    }

    /**
     * Overridable endpoint; MegogoFragment returns a different URL here.
     */
    protected String getStreamRequestUrl(){
        return ConnectionHelper.getMovieUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadStream();
    }

    /**
     * The first load uses the item id already on the controller and is the only one that allows an
     * ad.
     */
    private void loadStream() {loadStream(getPlayerController().getItemId(), true); }
    private void loadStream(int itemId, boolean showAd) {
        Map params = new HashMap();
        params.put("fileid", String.valueOf(itemId));
        // The request always asks with "ad" set to "1"; showAd only decides whether the returned
        // ad URL is used.
        params.put("ad", "1");
        KartinaTvRequest request = new KartinaTvRequest(getStreamRequestUrl(), ChannelUrl.class, params,
                new StreamUrlResponseListener(this, itemId, showAd),
                new StreamErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
    }

    @Override
    public final void playItem(MediaItem nextItem) {
        // Any other MediaItem type starts no request.
        if(nextItem instanceof VodItem)
            loadStream(((VodItem) nextItem).getId(), false);
    }
}

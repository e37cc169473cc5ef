/*
 * Fills in the BaseDetailsFragment hooks for a Start title: poster and backdrop URLs, description
 * presenter, related rows, favorites and playback. Related rows arrive in two steps:
 * loadRelatedRows queues a StartVodInfo request, then VodInfoListener appends the response items
 * and calls populateRows. hasSeries depends on the same list, so until the response arrives,
 * clicks are treated as a single title. Favorite changes are shown at once, sent to the server and
 * reverted only on error.
 */
package tv.pelrazo.tv.fragment;

import android.app.Activity;
import android.util.Pair;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import exo.SubscriptionDialog;
import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.entities.start.film.StartSeriesItem;
import tv.pelrazo.entities.start.film.info.StartVodInfo;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.network.StartSidJsonRequest;
import tv.pelrazo.tv.cards.StartDetailsPresenter;
import tv.pelrazo.tv.cards.StartSeriesCardPresenter;

/**
 * Details screen for a Start title. Related rows come from items, which is empty until
 * VodInfoListener appends the info response.
 */
public final class StartVodDetailsFragment extends BaseDetailsFragment<StartVodItem> {
    private final ArrayList<StartVodItem> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy; VodInfoListener appends to it directly.
     */
    public static final ArrayList getItems(StartVodDetailsFragment fragment) {
        return fragment.items;
    }

    /**
     * Static entry point for VodInfoListener. It reaches the base-class loadRelatedRows rather
     * than this class's override, which would queue the info request again. reload is ignored and
     * false is always passed.
     */
    public static final void populateRows(StartVodDetailsFragment fragment,
                                          ArrayObjectAdapter arrayObjectAdapter,
                                          boolean reload) {
        fragment.superLoadRelatedRows(arrayObjectAdapter, false);
    }

    @Override
    protected final String getPosterUrl() {
        // Both image URLs are the Start media base from PolboxApp followed by the path stored on
        // the movie.
        return PolboxApp.getMwStartFm() + getMovie().getPoster();
    }

    @Override
    protected final String getBackdropUrl() {
        return PolboxApp.getMwStartFm() + getMovie().getBackground();
    }

    @Override
    protected final Pair<Integer, Integer> getDetailsLogoSize() {
        return new Pair<>(180, 267);
    }

    @Override
    protected final AbstractDetailsDescriptionPresenter createDescriptionPresenter() {
        return new StartDetailsPresenter();
    }

    @Override
    protected final void setupRows(ArrayObjectAdapter arrayObjectAdapter) {
        // One presenter is shared by all rows, while each row gets its own adapter. An empty items
        // list adds no rows.
        StartSeriesCardPresenter startSeriesCardPresenter = new StartSeriesCardPresenter();
        Iterator<StartVodItem> it = this.items.iterator();
        while (it.hasNext()) {
            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(startSeriesCardPresenter);
            StartVodItem next = it.next();
            HeaderItem headerItem = new HeaderItem(next.getTitle());
            ListRow listRow = new ListRow(headerItem, rowAdapter);
            // Inserting at index 0 of a fresh adapter fills it with the entry's cards in their
            // original order.
            rowAdapter.addAll(0, next.getItems());
            arrayObjectAdapter.add(listRow);
        }
    }

    @Override
    protected final boolean hasSeries() {
        // True only after VodInfoListener has added at least one entry.
        return !this.items.isEmpty();
    }

    @Override
    protected final void onRowItemClicked(Object item, String headerTitle, List<? extends Object> related) {
        // Clicks on anything other than a MediaItem are ignored.
        if (item instanceof MediaItem) {
            // Without a Start subscription, the subscription dialog opens instead of playback. A
            // preview title only shows a not-yet-available toast.
            if (!Account.hasStartSub()) {
                SubscriptionDialog.show(true, (Activity) getActivity());
                return;
            }
            if (getMovie().isPreview()) {
                PolboxApp.showToast(R.string.not_yet_available);
                return;
            }
            Activity activity = getActivity();
            String id = String.valueOf(((MediaItem) item).getId());
            // A clicked MediaItem must be either a StartVodItem or a StartSeriesItem, since
            // anything else fails the second cast.
            String playbackOptions = item instanceof StartVodItem ? ((StartVodItem) item).getPlaybackOptions() : ((StartSeriesItem) item).getPlaybackOptions();
            String title = getMovie().getTitle();
            // The episode title is passed only when series rows exist; for a single title it is
            // empty.
            PlaybackLauncher.startVodItem(activity,
                    id,
                    playbackOptions,
                    title,
                    hasSeries() ? ((MediaItem) item).getTitle() : "",
                    headerTitle,
                    related);
        }
    }

    @Override
    protected final void loadDetails() {
        // Uses only the favorite flag already on the movie and makes no request.
        setFavoriteState(getMovie().isInFavoritelist());
    }

    @Override
    protected final void setFavorite(boolean favorite) {
        // The body holds the content id and a fixed mobile device type, and the URL is built for
        // the current Start profile.
        HashMap hashMap = new HashMap();
        String contentId = getMovie().getContentId();
        hashMap.put("product_id", contentId);
        hashMap.put("device_type", "mobile");
        String favoritesUrl = com.heinrichreimersoftware.materialintro.ConnectionHelper.getStartFavoritesUrl(Account.getStartProfileId());
        // Volley method 1 (POST) adds the favorite, 3 (DELETE) removes it
        StartSidJsonRequest startSidJsonRequest = new StartSidJsonRequest(favoritesUrl, JSONObject.class, hashMap, NoOpListener.INSTANCE, new FavoriteErrorListener(this, favorite), favorite ? 1 : 3);
        // Success is ignored through NoOpListener because the caller has already shown the new
        // state. FavoriteErrorListener flips that state back if the request fails.
        PolboxApp.getInstance().addRequest(startSidJsonRequest);
    }

    @Override
    protected final void loadRelatedRows(ArrayObjectAdapter arrayObjectAdapter, boolean reload) {
        // The info comes from the Start media base plus the movie's URL and is parsed as
        // StartVodInfo; reload is not used here.
        StartSidJsonRequest startSidJsonRequest = new StartSidJsonRequest(PolboxApp.getMwStartFm() + getMovie().getUrl(), StartVodInfo.class, new HashMap(), new VodInfoListener(this, arrayObjectAdapter), new VodInfoErrorListener(this), 0, 32);
        PolboxApp.getInstance().addRequest(startSidJsonRequest);
    }

    @Override
    public final void releaseViews() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Private bridge that lets the static populateRows call the superclass method on an instance.
     */
    private void superLoadRelatedRows(ArrayObjectAdapter arrayObjectAdapter, boolean reload) {
        super.loadRelatedRows(arrayObjectAdapter, reload);
    }
}

/*
 * Builds the shared playback screen for related-item lists. setupRows turns the "related_items"
 * intent extra into one card row, and onPlayCompleted walks those same items to continue with the
 * next one. Subclasses start a load in playItem, and the load later hands a stream URL to playUrl.
 * playUrl stores the URL, item id and ad URL on the player controller. preparePlayer starts the
 * player only once a URL is stored; until then it keeps a progress indicator up. Switching items
 * always goes through playItemInternal, which resets the controller and stops playback before the
 * subclass load begins.
 */
package exo.tv;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import java.util.ArrayList;

import exo.SubscriptionDialog;

import tv.pelrazo.common.MediaItem;
import tv.pelrazo.tv.cards.BaseImageCardPresenter;

/**
 * T must be both a MediaItem, so the id and title can be read, and Parcelable, so the related
 * items can come through the intent as a parcelable list.
 */
public abstract class BasePlaybackFragment<T extends MediaItem & Parcelable> extends PlaybackVideoFragment {

    /**
     * Related items in intent order; it is filled by setupRows and searched by onPlayCompleted to
     * find the item that follows the one playing.
     */
    private final ArrayList<T> rowItems = new ArrayList<>();

    // Waits with a progress indicator until a stream URL is known
    @Override
    protected final void preparePlayer() {
        String vodUrl = getPlayerController().getVodUrl();
        boolean noVodUrl = vodUrl == null || vodUrl.isEmpty();
        if (noVodUrl) {
            getProgressBarManager().show();
            hideControlsOverlay(false);
        } else {
            super.preparePlayer();
        }
    }

    /**
     * Skips the empty-URL check and asks the parent to prepare whatever is stored on the
     * controller, even if that is nothing.
     */
    protected final void prepareWithoutUrlCheck() {
        super.preparePlayer();
    }

    @Override
    public final void setupRows(ClassPresenterSelector selector, ArrayObjectAdapter adapter){
        // Without an activity or intent no row is added, and auto-advance in onPlayCompleted finds
        // nothing and finishes.
        FragmentActivity activity = getActivity();
        if(activity == null) {

            return;
        }
        Intent data = activity.getIntent();
        if(data == null) {

            return;
        }
        ArrayList items = data.getParcelableArrayListExtra("related_items");
        String title = data.getStringExtra("title");
        if(items != null && !items.isEmpty()) {
            // Clearing first makes a repeated setupRows replace the items rather than append
            // duplicates.
            rowItems.clear();
            rowItems.addAll(items);
            selector.addClassPresenter(MediaItem.class, new ListRowPresenter());
            // Cards use the subclass presenter, so each source draws its own card style over the
            // same list.
            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(this.createCardPresenter());
            rowAdapter.addAll(0, this.rowItems);
            // Header id is 0; the header text is the "title" extra and may be null if the intent
            // lacks it.
            ListRow row = new ListRow(new HeaderItem(0L, title), rowAdapter);
            adapter.add(row);
        }
    }

    // Plays the next related item, or closes the screen when there is none
    @Override
    public void onPlayCompleted(){
        // Example: related ids [5, 8, 9] and itemId 8 give pos 1, which is less than 2, so item 9
        // plays; itemId 9 gives pos 2, so the activity finishes.
        int itemId = getPlayerController().getItemId();
        for (T item : rowItems) {
            if (itemId == item.getId()) {
                int pos = rowItems.indexOf(item);
                if (pos < rowItems.size() - 1) {
                    getProgressBarManager().show();
                    T nextItem = rowItems.get(pos + 1);

                    playItemInternal(nextItem);
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null){
                        activity.finish();
                    }
                }
                return;
            }
        }
        // Reached when the playing id is not among the related items, including when the list is
        // empty.
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.finish();
    }

    /**
     * Every switch clears the ad URL, so only the first load can carry an ad; a later load may set
     * a new one through playUrl.
     */
    private void playItemInternal(MediaItem item) {
        SubscriptionDialog playerController = this.getPlayerController();
        playerController.setAdUrl(null);
        playerController.setTitle(item.getTitle());
        // Playback stops before playItem, so the old stream does not keep running while the new
        // URL is fetched.
        this.stopPlayback();
        playItem(item);
    }

    // Always plays the URL directly and without an ad
    public static void playUrl(BasePlaybackFragment fragment, int itemId, String vodUrl, boolean isUrl, String adUrl, int mask, Object marker) {
        fragment.playUrl(itemId, vodUrl, true, "");
    }

    /**
     * With isUrl false the values are only stored; the caller must later prepare the player, and
     * preparePlayer will then find the URL. With true it calls the parent directly, bypassing the
     * empty-URL check above.
     */
    protected final void playUrl(int itemId, String vodUrl, boolean isUrl, String adUrl) {
        SubscriptionDialog playerController = this.getPlayerController();
        playerController.setVodUrl(vodUrl);
        playerController.setItemId(itemId);
        playerController.setAdUrl(adUrl);
        if (isUrl) {
            super.preparePlayer();
        }

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
        // Clicks on anything that is not a MediaItem are ignored. After a switch the selection
        // goes back to row 0 and the overlay hides with animation.
        if (item instanceof MediaItem) {
            playItemInternal((MediaItem) item);
            setSelectedPosition(0, false);
            hideControlsOverlay(true);
        }

    }

    /**
     * Called once per setupRows to present the related-items row.
     */
    protected abstract BaseImageCardPresenter<ImageCardView> createCardPresenter();

    /**
     * Called by playItemInternal after playback has stopped and the controller has been reset.
     */
    public abstract void playItem(MediaItem nextItem);

}

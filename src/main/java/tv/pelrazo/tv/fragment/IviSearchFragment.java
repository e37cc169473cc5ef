/*
 * Leanback search screen. Each submitted query is sent with a fixed 0 to 50 range to the URL from
 * getIviSearchUrl through the app's request queue, and the response fills the shared rowsAdapter
 * with one row of cards. Typing alone never searches, because onQueryTextChange returns false
 * without making a request. When the app lacks the audio permission, voice input goes through
 * IviSpeechCallback and comes back here in onActivityResult. Clicking a card opens
 * DetailsTvActivity with a shared-element poster transition.
 */
package tv.pelrazo.tv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.android.volley.VolleyError;

import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.network.ArrayWrappingJsonRequest;
import tv.pelrazo.tv.activity.DetailsTvActivity;
import tv.pelrazo.tv.activity.SearchActivity;
import tv.pelrazo.tv.cards.IviVodCardPresenter;

public class IviSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
    static final String TAG = "bh";
    /**
     * Created in onCreate and handed to leanback through getResultsAdapter; showVideos clears and
     * refills it for each response.
     */
    private ArrayObjectAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new IviClickListener());
        Context context = getActivity();
        // without the audio permission, speech goes through the external recognizer activity
        if (!(context.getPackageManager().checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)) {
            setSpeechRecognitionCallback(new IviSpeechCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16 must match the code used by IviSpeechCallback. On RESULT_OK the recognized text is
        // submitted as the query.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                setSearchQuery(data, true);
            } else if (resultCode == 2) {
                Log.w(TAG, Integer.toString(requestCode));
            }
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return this.rowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, String.format("Search Query Text Submit %s", query));
        // Request parameters are paging from "0" to "50" plus the raw query text, all passed as
        // strings.
        HashMap hashMap = new HashMap();
        hashMap.put("from", "0");
        hashMap.put("to", "50");
        hashMap.put("query", query);
        ((SearchActivity) getActivity()).hideSearchOverlay();
        // The success and error lambdas route the result to showVideos and showError.
        ArrayWrappingJsonRequest arrayWrappingJsonRequest = new ArrayWrappingJsonRequest<>(
                com.heinrichreimersoftware.materialintro.ConnectionHelper.getIviSearchUrl(), IviVideosItem.class, hashMap,
                item -> showVideos(item), e -> showError(e), 0);
        PolboxApp.getInstance().addRequest(arrayWrappingJsonRequest);
        return true;
    }

    /**
     * Replaces the results with one "related_movies" row holding every returned video, or shows a
     * no_vod toast and leaves the list empty when none come back.
     */
    private void showVideos(IviVideosItem videosItem) {
        // The response may arrive after the fragment is detached, when getString would fail. A
        // true result from handleIviError skips the update.
        if (isAdded() && !AppUtils.handleIviError(this, videosItem.getError())) {
            // Clearing happens before the empty check, so an empty response also removes earlier
            // results.
            this.rowsAdapter.clear();
            if (videosItem.getVideos().isEmpty()) {
                PolboxApp.showToast(getString(R.string.no_vod));
                return;
            }
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new IviVodCardPresenter());
            for (IviVodItem vodItem : videosItem.getVideos()) {
                arrayObjectAdapter.add(vodItem);
            }
            this.rowsAdapter.add(new ListRow(new HeaderItem(0, getString(R.string.related_movies)), arrayObjectAdapter));
        }
    }

    /**
     * Passes failures to the shared fragment-level error handler.
     */
    private void showError(VolleyError error) {
        AppUtils.handleFragmentError(this, error);
    }

    /**
     * Click handler bound to the enclosing fragment; only IviVodItem cards react, and other items
     * are ignored.
     */
    final class IviClickListener implements OnItemViewClickedListener {
        private IviSearchFragment fragment = IviSearchFragment.this;

        private IviClickListener() {
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
            if (item instanceof IviVodItem) {
                ImageCardView imageCardView = (ImageCardView) viewHolder.view;
                Intent intent = new Intent(this.fragment.getActivity(), DetailsTvActivity.class);
                // Forwards the host activity's own "type" extra, which may be null, so the details
                // screen sees the same type.
                intent.putExtra("type", this.fragment.getActivity().getIntent().getStringExtra("type"));
                intent.putExtra("movieItem", (IviVodItem) item);
                // The card's main image is the shared element named "poster" and animates into the
                // details screen.
                Bundle toBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this.fragment.getActivity(), imageCardView.getMainImageView(), "poster").toBundle();
                this.fragment.getActivity().startActivity(intent, toBundle);
            }
        }
    }
}

/*
 * Leanback search screen that, on submit, sends a text query for page 1 to the URL from
 * getSearchUrl as a KartinaTvRequest. VodResponseListener fills the package-private rowsAdapter,
 * and VodSearchErrorListener reports failures. Subclasses such as MegogoSearchFragment change only
 * the endpoint. Without the audio permission, voice input goes through VodSpeechCallback and
 * returns through onActivityResult. Clicking a card with a non-zero id opens DetailsTvActivity.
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
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import java.util.HashMap;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Vod;
import tv.pelrazo.entities.VodItem;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.activity.DetailsTvActivity;
import tv.pelrazo.tv.activity.SearchActivity;

public class VodSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
    static final String TAG = "bl";
    /**
     * Package-private so that VodResponseListener can clear and refill it; it is set in onCreate,
     * before any query can be submitted.
     */
    ArrayObjectAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new VodClickListener());
        Context context = getActivity();
        // without the audio permission, speech goes through the external recognizer activity
        if (!(context.getPackageManager().checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)) {
            setSpeechRecognitionCallback(new VodSpeechCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16 must match VodSpeechCallback's request code. On RESULT_OK the recognized text is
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
        // Returns false with no request, so typing alone never searches.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, String.format("Search Query Text Submit %s", query));
        // Each query gets new listeners, and both target this fragment, so every response writes
        // into the same rowsAdapter.
        VodResponseListener vodResponseListener = new VodResponseListener(this);
        VodSearchErrorListener vodSearchErrorListener = new VodSearchErrorListener(this);
        HashMap hashMap = new HashMap();
        // Parameters are "type" fixed to "text", the first page only, and the raw query.
        hashMap.put("type", "text");
        hashMap.put("page", "1");
        hashMap.put("query", query);
        KartinaTvRequest kartinaTvRequest = new KartinaTvRequest(getSearchUrl(), Vod.class, hashMap, vodResponseListener, vodSearchErrorListener);
        PolboxApp.getInstance().addRequest(kartinaTvRequest);
        ((SearchActivity) getActivity()).hideSearchOverlay();
        return true;
    }

    /**
     * Override point for other endpoints, as MegogoSearchFragment does.
     */
    protected String getSearchUrl() {
        return com.heinrichreimersoftware.materialintro.ConnectionHelper.getVodListUrl();
    }

    /**
     * Handles clicks on VodItem cards only; other items are ignored.
     */
    final class VodClickListener implements OnItemViewClickedListener {
        private VodSearchFragment fragment = VodSearchFragment.this;

        private VodClickListener() {
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof VodItem) {
                VodSearchFragment vodSearchFragment = this.fragment;
                VodItem vodItem = (VodItem) item;
                ImageCardView imageCardView = (ImageCardView) viewHolder.view;
                // An id of 0 makes the click do nothing, so such items never open details.
                if (vodItem.getId() != 0) {
                    Intent intent = new Intent(vodSearchFragment.getActivity(), DetailsTvActivity.class);
                    intent.putExtra("movieItem", vodItem);
                    // Passes through the host's "type" extra, which may be null, alongside the
                    // item.
                    intent.putExtra("type", vodSearchFragment.getActivity().getIntent().getStringExtra("type"));
                    // The card image becomes the "poster" shared element of the transition.
                    Bundle toBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(vodSearchFragment.getActivity(), imageCardView.getMainImageView(), "poster").toBundle();
                    vodSearchFragment.getActivity().startActivity(intent, toBundle);
                }
            }
        }
    }
}

/*
 * Leanback search screen that sends each submitted query, with only a "query" parameter, to the
 * URL from getStartSearchUrl as a StartSidJsonRequest. The response is an array of titled groups,
 * and each group becomes its own result row. When the audio permission is missing, voice search
 * runs through startVoiceSearch with request code 16 and comes back through onActivityResult.
 * Unlike the sibling search fragments, it uses requireActivity, which throws instead of returning
 * null when detached. Card clicks open DetailsTvActivity with a poster transition.
 */
package tv.pelrazo.tv.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.start.StartVod;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.network.StartSidJsonRequest;
import tv.pelrazo.tv.activity.DetailsTvActivity;
import tv.pelrazo.tv.activity.SearchActivity;
import tv.pelrazo.tv.cards.StartVodCardPresenter;

public class StartSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
    private static final String TAG = "bk";
    /**
     * Shared row list returned by getResultsAdapter; showVods rebuilds it for each response.
     */
    private ArrayObjectAdapter rowsAdapter;

    @Override
    public ObjectAdapter getResultsAdapter() {
        return this.rowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new StartClickListener());
        Context context = requireActivity();
        // without the audio permission, speech goes through the external recognizer activity
        if (!(context.getPackageManager().checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)) {
            setSpeechRecognitionCallback(() -> startVoiceSearch());
        }
    }

    /**
     * Only StartVodItem cards open details. The host's "type" extra is forwarded, and the card
     * image animates as the "poster" shared element.
     */
    final class StartClickListener implements OnItemViewClickedListener {
        private StartSearchFragment fragment = StartSearchFragment.this;

        private StartClickListener() {
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
            if (item instanceof StartVodItem) {
                Activity activity = this.fragment.requireActivity();
                ImageCardView imageCardView = (ImageCardView) viewHolder.view;
                activity.startActivity(new Intent(activity, DetailsTvActivity.class).putExtra("type", activity.getIntent().getStringExtra("type")).putExtra("movieItem", (StartVodItem) item), ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageCardView.getMainImageView(), "poster").toBundle());
            }
        }
    }

    /**
     * Launched by the speech callback; a missing recognizer activity is logged rather than thrown.
     */
    private void startVoiceSearch() {
        Log.v(TAG, "recognizeSpeech");
        try {
            startActivityForResult(getRecognizerIntent(), 16);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Cannot find activity for speech recognizer", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check pairs 16 with startVoiceSearch; other request codes are ignored, and result
        // code 2 is only logged.
        if (requestCode == 16) {
            // On RESULT_OK the recognized text is submitted as the query.
            if (resultCode == Activity.RESULT_OK) {
                setSearchQuery(data, true);
            } else if (resultCode == 2) {
                Log.w(TAG, Integer.toString(requestCode));
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, String.format("Search Query Text Submit %s", new Object[]{query}));
        ((SearchActivity) requireActivity()).hideSearchOverlay();
        HashMap hashMap = new HashMap();
        hashMap.put("query", query);
        // StartVod[].class makes the response parse as an array; the lambdas route it to showVods
        // and showError.
        StartSidJsonRequest startSidJsonRequest = new StartSidJsonRequest<>(com.heinrichreimersoftware.materialintro.ConnectionHelper.getStartSearchUrl(), StartVod[].class, hashMap, vods -> showVods(vods), e -> showError(e), 0);
        PolboxApp.getInstance().addRequest(startSidJsonRequest);
        return true;
    }

    /**
     * Rebuilds the results as one row per StartVod, headed by its title and filled with its items
     * in order. For example, groups of 3 and 5 items give rows of 3 and 5 cards. An empty array
     * leaves no rows and shows a no_vod toast.
     */
    private void showVods(StartVod[] vods) {
        // handleError receives no error object, request or refresh layout here; the rows are
        // rebuilt only when it returns false.
        if (!AppUtils.handleError((Fragment) this, (tv.pelrazo.entities.Error) null, (Request<?>) null, (SwipeRefreshLayout) null)) {
            this.rowsAdapter.clear();
            if (vods.length == 0) {
                PolboxApp.showToast(getString(R.string.no_vod));
                return;
            }
            for (StartVod startVod : vods) {
                HeaderItem headerItem = new HeaderItem(0, startVod.getTitle());
                ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new StartVodCardPresenter());
                // Calling addAll at index 0 on a fresh adapter keeps the items in their original
                // order.
                arrayObjectAdapter.addAll(0, startVod.getItems());
                this.rowsAdapter.add(new ListRow(headerItem, arrayObjectAdapter));
            }
        }
    }

    private void showError(VolleyError error) {
        // Failures go to the activity-level error handler rather than the fragment-level one the
        // other search screens use.
        AppUtils.handleActivityError(getActivity(), error);
    }
}

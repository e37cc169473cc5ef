/*
 * Success callback for VodSearchFragment's request. It casts the response to Vod and, unless
 * handleError reports a problem for that error and request, replaces the fragment's rows with a
 * single "related_movies" row of every returned item.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.Vod;
import tv.pelrazo.entities.VodItem;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.cards.VodCardPresenter;

final class VodResponseListener extends KartinaTvRequest.ResponseCallback {
    private VodSearchFragment fragment;

    VodResponseListener(VodSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response, KartinaTvRequest request) {
        Vod vod = (Vod) response;
        if (!AppUtils.handleError(this.fragment, vod.getError(), request, null)) {
            // Clearing happens before the empty check, so an empty result also removes the
            // previous rows and shows a no_vod toast.
            this.fragment.rowsAdapter.clear();
            if (vod.getRows().isEmpty()) {
                PolboxApp.showToast(this.fragment.getString(R.string.no_vod));
                return;
            }
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new VodCardPresenter());
            for (VodItem vodItem : vod.getRows()) {
                arrayObjectAdapter.add(vodItem);
            }
            this.fragment.rowsAdapter.add(new ListRow(new HeaderItem(0, this.fragment.getString(R.string.related_movies)), arrayObjectAdapter));
        }
    }
}

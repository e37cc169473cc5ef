/*
 * Success listener for the fragment channel list request. It passes the refresh layout and
 * progress bar to handleError along with the fragment and stops when an error is reported.
 * Otherwise it saves the list to Realm and then hands it to the optional TvItemCallback.
 */
package tv.pelrazo.account;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.TVItemRealm;
import tv.pelrazo.network.KartinaTvRequest;

final class TvItemSuccessListener extends KartinaTvRequest.ResponseCallback {

    private Fragment fragment;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private TvItemCallback callback;

    TvItemSuccessListener(Fragment fragment, SwipeRefreshLayout refreshLayout, ProgressBar progressBar, TvItemCallback callback) {
        this.fragment = fragment;
        this.refreshLayout = refreshLayout;
        this.progressBar = progressBar;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        TVItem tvItem = (TVItem) object;
        if (AppUtils.handleError(fragment, tvItem.getError(), request, refreshLayout, progressBar)) {
            return;
        }

        // The list is stored even when callback is null.
        RealmStore.saveTvItem(new TVItemRealm(tvItem));
        if (callback != null) {
            callback.onItemLoaded(tvItem);
        }
    }

}

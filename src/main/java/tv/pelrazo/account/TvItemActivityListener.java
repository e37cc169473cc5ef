/*
 * Handles the channel list reply for an activity: stops if handleError reports an error, otherwise
 * saves the list to Realm as a TVItemRealm and then passes it to the optional TvItemCallback.
 */
package tv.pelrazo.account;

import android.app.Activity;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.TVItemRealm;
import tv.pelrazo.network.KartinaTvRequest;

final class TvItemActivityListener extends KartinaTvRequest.ResponseCallback {

    private Activity activity;
    private TvItemCallback callback;

    TvItemActivityListener(Activity activity, TvItemCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        TVItem tvItem = (TVItem) object;
        if (AppUtils.handleError(activity, tvItem.getError(), request)) {
            return;
        }

        RealmStore.saveTvItem(new TVItemRealm(tvItem));
        // A null callback is allowed; the list is still saved.
        if (callback != null) {
            callback.onItemLoaded(tvItem);
        }
    }

}

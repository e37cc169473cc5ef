/*
 * First step of the start flow: receives the entry response, stops if handleError reports an
 * error, and otherwise passes the entry, which carries the kartina id and API key, to
 * StartupLoader.loginStart.
 */
package tv.pelrazo.account;

import android.app.Activity;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.callbacks.RowCallbacks;
import tv.pelrazo.entities.start.film.StartEntry;
import tv.pelrazo.network.KartinaTvRequest;

final class StartEntryListener extends KartinaTvRequest.ResponseCallback {

    private Activity activity;
    private RowCallbacks callback;

    StartEntryListener(Activity activity, RowCallbacks callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        StartEntry startEntry = (StartEntry) object;
        if (AppUtils.handleError(activity, startEntry.getError(), request)) {
            return;
        }

        StartupLoader.loginStart(activity, startEntry, callback);
    }
}

/*
 * First step of the ivi flow: receives the entry response, stops if handleError reports an error,
 * and otherwise passes the entry and row callback on to StartupLoader.loginIvi for the login
 * request.
 */
package tv.pelrazo.account;

import android.app.Activity;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.callbacks.RowCallbacks;
import tv.pelrazo.entities.ivi.IviEntry;
import tv.pelrazo.network.KartinaTvRequest;

final class IviEntryListener extends KartinaTvRequest.ResponseCallback {

    private Activity activity;
    private RowCallbacks callback;

    IviEntryListener(Activity activity, RowCallbacks callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        IviEntry iviEntry = (IviEntry) object;
        if (AppUtils.handleError(activity, iviEntry.getError(), request)) {
            return;
        }
        StartupLoader.loginIvi(activity, iviEntry, callback);
    }
}

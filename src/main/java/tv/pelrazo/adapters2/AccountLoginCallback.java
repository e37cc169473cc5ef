/*
 * Handles the account returned by a relogin request. If the response carries an error code, it
 * reports that code to the user; otherwise it stores the account through RealmStore, shows the
 * relogin toast and resubmits the request that was waiting on the login.
 */
package tv.pelrazo.adapters2;

import android.app.Activity;

import com.android.volley.Request;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.RealmProvider;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.entities.Error;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

final class AccountLoginCallback extends KartinaTvRequest.ResponseCallback {

	private Error error;
	private Activity activity;
	/**
	 * Request that is queued again once the account is saved; may be null, in which case nothing
	 * is resubmitted.
	 */
	private Request request;

	AccountLoginCallback(Error error, Activity activity, Request request) {
		this.error = error;
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onResponse(final Object object, final KartinaTvRequest kartinaTvRequest) {
		final Account response = (Account) object;
		if (response.getError() != null) {
			String[] errorTexts = PolboxApp.getInstance().getResources().getStringArray(R.array.errors);
			// A code that indexes the errors array shows that text and stops here. Any other code,
			// negative or too large, shows the generic error text with the number and then still
			// saves the account below.
			if (response.getError().getCode() >= 0 && response.getError().getCode() < errorTexts.length) {
				PolboxApp.showToast(errorTexts[response.getError().getCode()]);
				return;
			} else {
				PolboxApp.showToast(PolboxApp.getInstance().getResources().getString(R.string.error, response.getError().getCode()));
			}
		}
		// The Realm comes from the activity only when it implements RealmProvider; otherwise
		// saveAccount receives null.
		RealmStore.saveAccount(activity instanceof RealmProvider ? ((RealmProvider) activity).getRealm() : null, response);
		PolboxApp.showToast(activity.getString(R.string.relogin));
		if (request != null) {
			PolboxApp.getInstance().addRequest(request);
		}
	}

}

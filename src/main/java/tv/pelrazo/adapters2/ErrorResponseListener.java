/*
 * Volley error listener that answers any failure, whatever its type, with the same not_resp toast.
 */
package tv.pelrazo.adapters2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;

final class ErrorResponseListener implements Response.ErrorListener {

	@Override
	public final void onErrorResponse(VolleyError error) {
		PolboxApp.showToast(PolboxApp.getInstance().getString(R.string.not_resp));
	}

}

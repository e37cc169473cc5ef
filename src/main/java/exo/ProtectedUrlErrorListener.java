package exo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * Error path of the parental-code URL request, reported through the dialog's activity.
 */
final class ProtectedUrlErrorListener implements Response.ErrorListener {
    private ProtectCodeClickListener listener;

    ProtectedUrlErrorListener(ProtectCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleActivityError(listener.activity, error);
    }
}

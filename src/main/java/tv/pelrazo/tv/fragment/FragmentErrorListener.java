/*
 * Volley error callback for a VodDetailsFragment request: it hands the network error to the shared
 * fragment error handler and leaves the fragment's favorite state unchanged.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class FragmentErrorListener implements Response.ErrorListener {

    private VodDetailsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }

    FragmentErrorListener(VodDetailsFragment fragment) {
        this.fragment = fragment;
    }
}

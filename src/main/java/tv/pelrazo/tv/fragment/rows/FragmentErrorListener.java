/*
 * Volley error listener that passes each request failure, together with the VodRowsFragment it was
 * built for, to AppUtils.handleFragmentError.
 */
package tv.pelrazo.tv.fragment.rows;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class FragmentErrorListener implements Response.ErrorListener {
    private VodRowsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }

    FragmentErrorListener(VodRowsFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Volley error listener for one genre row's request; it passes the error to
 * AppUtils.handleFragmentError with the row fragment's parent fragment, not the row fragment
 * itself.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class VideosErrorListener implements Response.ErrorListener {
    private GenreRowsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(this.fragment.getParentFragment(), error);
    }

    VideosErrorListener(GenreRowsFragment fragment) {
        this.fragment = fragment;
    }
}

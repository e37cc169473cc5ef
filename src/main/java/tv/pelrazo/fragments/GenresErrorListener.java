/*
 * Volley error callback for the genres request made by MoviesParentFragment; it passes the
 * failure, together with the owning fragment, to AppUtils.handleFragmentError.
 */
package tv.pelrazo.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class GenresErrorListener implements Response.ErrorListener {

    private MoviesParentFragment fragment;

    GenresErrorListener(MoviesParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
    }

}

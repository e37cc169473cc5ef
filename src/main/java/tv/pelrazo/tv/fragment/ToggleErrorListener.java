/*
 * Network failure callback for a favorite add or remove on a VodDetailsFragment. After the shared
 * error handling it sets the control to !favorite, the state before the requested change.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ToggleErrorListener implements Response.ErrorListener {

    private VodDetailsFragment fragment;
    private boolean favorite;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
        fragment.setFavoriteState(!favorite);
    }

    ToggleErrorListener(VodDetailsFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }
}

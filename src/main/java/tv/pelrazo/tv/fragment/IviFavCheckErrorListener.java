/*
 * Handles a failed favorite-status check on the Ivi details screen. After the shared error
 * handling it always shows the favorite control as not favorite.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class IviFavCheckErrorListener implements Response.ErrorListener {

    private IviVodDetailsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
        fragment.setFavoriteState(false);
    }

    IviFavCheckErrorListener(IviVodDetailsFragment fragment) {
        this.fragment = fragment;
    }
}

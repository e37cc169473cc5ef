package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * Error path for a favorite add or remove in IviVodDetailsFragment. The favorite field holds the
 * requested state.
 */
final class IviFavToggleErrorListener implements Response.ErrorListener {
    private IviVodDetailsFragment fragment;
    private boolean favorite;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
        // After the error is reported, the favorite flag is set to the inverse of the requested one.
        fragment.setFavoriteState(!favorite);
    }

    IviFavToggleErrorListener(IviVodDetailsFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }
}

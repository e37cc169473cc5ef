package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

/**
 * Error path for a favorites request in IviVodDetailsFragment.
 */
final class ReloadErrorListener implements Response.ErrorListener {
    private IviVodDetailsFragment fragment;
    private boolean loading;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(fragment, error);
        // After the error is reported, the favorite flag is set to the inverse of loading.
        fragment.setFavoriteState(!loading);
    }

    ReloadErrorListener(IviVodDetailsFragment fragment, boolean loading) {
        this.fragment = fragment;
        this.loading = loading;
    }
}

package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * state is the value just requested. On failure the UI is set to its opposite, undoing the
 * optimistic update.
 */
final class FavoriteErrorListener implements Response.ErrorListener {
    private VodDetailsFragment fragment;
    private boolean state;

    FavoriteErrorListener(VodDetailsFragment vodDetailsFragment, boolean state) {
        this.fragment = vodDetailsFragment;
        this.state = state;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // revert the favorite state when the request failed
        this.fragment.setFavoriteState(!this.state);
    }
}

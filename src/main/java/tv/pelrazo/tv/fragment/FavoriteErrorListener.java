/*
 * Error callback for a request that adds or removes a favorite. state holds the requested value,
 * and on failure the shown favorite state is set to its opposite.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FavoriteErrorListener implements Response.ErrorListener {
    private StartVodDetailsFragment fragment;
    private boolean state;

    FavoriteErrorListener(StartVodDetailsFragment fragment, boolean state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // revert the favorite state when the request failed
        this.fragment.setFavoriteState(!this.state);
    }
}

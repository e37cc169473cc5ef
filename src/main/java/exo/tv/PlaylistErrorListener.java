/*
 * Stateless Volley error listener; every failed playlist request shows the same toast.
 */
package exo.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;

final class PlaylistErrorListener implements Response.ErrorListener {
    /**
     * One shared instance, created in the static block, serves every request.
     */
    public static final PlaylistErrorListener instance;

    @Override
    public void onErrorResponse(VolleyError error) {
        PolboxApp.showToast(R.string.fail_playlist);
    }

    static {
        instance = new PlaylistErrorListener();
    }
}

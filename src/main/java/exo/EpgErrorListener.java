/*
 * Passes request failures for a guide screen's fetch to the app's fragment error handling, using
 * the fragment that the EpgView returns.
 */
package exo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.fragments.player.epg.EpgView;

final class EpgErrorListener implements Response.ErrorListener {

    private EpgView view;

    EpgErrorListener(EpgView view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(view.instance(), error);
    }
}

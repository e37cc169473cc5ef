package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class VodErrorListener implements Response.ErrorListener {

    VodErrorListener(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    private MoviesFragment fragment;


    @Override
    public final void onErrorResponse(VolleyError error) {
        // Reports against MoviesFragment itself, unlike VideosErrorListener, which uses the parent
        // fragment. No progress bar is hidden here, unlike in the messages and promotion listeners.
        AppUtils.handleFragmentError(this.fragment, error);
    }
}

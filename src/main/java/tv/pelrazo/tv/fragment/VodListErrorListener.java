package tv.pelrazo.tv.fragment;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class VodListErrorListener implements Response.ErrorListener {

    private MoviesFragment fragment;

    VodListErrorListener(MoviesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Same handling as VodErrorListener. No progress bar is hidden here, unlike in the
        // messages and promotion listeners.
        AppUtils.handleFragmentError((Fragment) this.fragment, volleyError);
    }
}

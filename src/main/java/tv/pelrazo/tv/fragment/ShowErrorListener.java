package tv.pelrazo.tv.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ShowErrorListener implements Response.ErrorListener {

    ShowErrorListener(GenreRowsFragment fragment) {
        this.fragment = fragment;
    }

    private GenreRowsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.handleFragmentError(this.fragment.getParentFragment(), error);
    }
}

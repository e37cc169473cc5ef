/*
 * Volley error listener for the Ivi categories request; it passes every error, together with its
 * IviCategoriesFragment, to AppUtils.handleFragmentError.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class CategoriesErrorListener implements Response.ErrorListener {
    private IviCategoriesFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error){
        AppUtils.handleFragmentError(this.fragment, error);
    }

    CategoriesErrorListener(IviCategoriesFragment fragment) {
        this.fragment = fragment;
    }
}

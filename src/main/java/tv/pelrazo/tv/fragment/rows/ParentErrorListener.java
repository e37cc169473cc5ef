/*
 * Volley error listener that reports failures against the parent of a VodRowsFragment rather than
 * against the fragment itself.
 */
package tv.pelrazo.tv.fragment.rows;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class ParentErrorListener implements Response.ErrorListener {

    private VodRowsFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The parent is looked up when the error arrives, not when the listener is built.
        AppUtils.handleFragmentError(fragment.getParentFragment(), error);
    }

    ParentErrorListener(VodRowsFragment fragment) {
        this.fragment = fragment;
    }
}

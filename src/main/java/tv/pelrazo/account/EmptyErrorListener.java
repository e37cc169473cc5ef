/*
 * Volley error listener that ignores every failure, for requests whose errors need no reaction.
 */
package tv.pelrazo.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EmptyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

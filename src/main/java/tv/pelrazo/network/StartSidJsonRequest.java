/*
 * A JSON API request that merges the account's start-sid map into its params before the URL is
 * built. On GET, those entries join the query string and, through the shared map, the headers.
 */
package tv.pelrazo.network;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.entities.login.Account;

public final class StartSidJsonRequest<T> extends JsonApiRequest<T> {
    @Override
    public final void applyParams(Map<String, String> params) {
        HashMap<String, String> startSid = Account.getStartSid();
        // putAll overwrites any caller param that has the same key as a start-sid entry.
        params.putAll(startSid);
    }

    public StartSidJsonRequest(String url, Class type, Map params, Response.Listener listener, Response.ErrorListener errorListener, int ignoredMethod, int ignoredMask) {
        // The two extra ints are ignored and the method is fixed at GET.
        this(url, type, params, listener, errorListener, Method.GET);
    }

    /**
     * The method given here decides whether the params are appended to the URL, which happens only
     * for GET.
     */
    public StartSidJsonRequest(String url, Class<T> type, Map<String, String> params, Response.Listener<? super T> listener, Response.ErrorListener errorListener, int method) {
        super(method, url, type, params, listener, errorListener);
    }
}

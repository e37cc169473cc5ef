/*
 * A JSON API request that wraps a bare JSON array body into an object before Gson parsing, so the
 * target class can read it as a result field. It also adds session and app-version params taken
 * from the account.
 */
package tv.pelrazo.network;

import kotlin.text.StringsKt;

import com.android.volley.Response;

import java.util.Map;

import tv.pelrazo.entities.login.Account;

public final class ArrayWrappingJsonRequest<T> extends JsonApiRequest<T> {
    // a top-level JSON array is wrapped into an object under "result"
    @Override
    public final String transform(String body) {
        // Example: [1,2] becomes {result:[1,2]}; Gson's lenient string parsing accepts the
        // unquoted key. A body with surrounding whitespace is not wrapped.
        return (StringsKt.startsWith(body, "[", false) && StringsKt.endsWith(body, "]", false)) ? "{result:" + body + "}" : body;
    }

    public ArrayWrappingJsonRequest(String url, Class type, Map params, Response.Listener listener, Response.ErrorListener errorListener, int ignoredMethod, int ignoredMask) {
        // The two extra ints are ignored and the method is fixed at GET.
        this(url, type, params, listener, errorListener, Method.GET);
    }

    public ArrayWrappingJsonRequest(String url, Class<T> type, Map<String, String> requestParams, Response.Listener<? super T> jsonRequestCallback, Response.ErrorListener errorCallback, int httpMethod) {
        super(httpMethod, url, type, requestParams, jsonRequestCallback, errorCallback);
    }

    @Override
    public final void applyParams(Map<String, String> params) {
        String iviSid = Account.getIviSid();
        // An empty session id adds no session param, while app_version is always put and replaces
        // any caller value under that key.
        if (iviSid.length() > 0) {
            params.put("session", iviSid);
        }
        params.put("app_version", Account.getIviAppVersion());
    }
}

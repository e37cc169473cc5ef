/*
 * Base for Volley requests whose response Gson parses into a given class. The constructor lets the
 * subclass add params through applyParams, then builds a GET URL carrying those params as a query
 * string. It also sets a 20-second timeout with one retry. One map serves as headers and params,
 * and its state before applyParams becomes the JSON body. Subclasses can reshape the raw body
 * through transform before parsing.
 */
package tv.pelrazo.network;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public abstract class JsonApiRequest<T> extends JsonRequest<T> {
    private final Map<String, String> headers;
    private final Class<T> type;
    private final String url;

    abstract void applyParams(Map<String, String> params);

    JsonApiRequest(int method, String url, Class<T> type, Map<String, String> headers, Response.Listener<? super T> listener, Response.ErrorListener errorListener) {
        // The body is serialized here, before applyParams runs, so params the subclass adds do not
        // appear in it.
        super(method, url, new JSONObject(headers).toString(), (Response.Listener<T>) listener, errorListener);
        this.type = type;
        this.headers = headers;
        // Runs from the constructor, before any subclass field initializers, and writes into the
        // caller's map.
        applyParams(this.headers);
        // Built after applyParams so the added params appear in the URL.
        this.url = buildUrl(url, headers);
        // 20000 ms initial timeout, one retry, backoff multiplier 1.0.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    private String buildUrl(String url, Map<String, String> params) {
        // Only a GET carries the params in its URL; other methods keep the URL unchanged.
        if (getMethod() != Method.GET) {
            return url;
        }
        StringBuilder fullUrl = new StringBuilder(url);
        // Example: params {a=1, b=x y} on url u give u?a=1&b=x%20y; values are encoded, keys are
        // not, and order follows the map's iteration.
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = Uri.encode(entry.getValue());
            if (i == 0) {
                fullUrl.append("?");
                fullUrl.append(key);
                fullUrl.append("=");
                fullUrl.append(value);
            } else {
                fullUrl.append("&");
                fullUrl.append(key);
                fullUrl.append("=");
                fullUrl.append(value);
            }
            i++;
        }
        return fullUrl.toString();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return this.headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or Volley's default when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Gson gson = new Gson();
            // Gson returns null for an empty body, which is delivered as a successful null result.
            return Response.success(gson.fromJson(transform(json), type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Log.w("VodRequest", e);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Log.w("VodRequest", e);
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Identity by default; subclasses override it to rewrite the raw body before parsing.
     */
    String transform(String body) {
        return body;
    }
}

/*
 * A POST form request that adds the account's session id to its params and parses the reply with
 * Gson, using custom adapters for Realm string lists and service data. For replies that are base
 * entities, it records the server time and broadcasts the message count locally. Success goes to a
 * callback that also receives the request itself. Timeout is 20 seconds with one retry.
 */
package tv.pelrazo.network;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.RealmStringListAdapter;
import tv.pelrazo.adapters2.ServicesDeserializer;
import tv.pelrazo.entities.BaseEntity;
import tv.pelrazo.entities.login.Account;

public final class KartinaTvRequest<T> extends Request<T> {
    private final ResponseCallback<? super T> callback;
    private final Map<String, String> params;
    private final boolean skipSession;
    private final Class<T> type;

    /**
     * deliverResponse only calls the two-argument onResponse, so the single-argument Listener
     * method is left empty.
     */
    public static abstract class ResponseCallback<T> implements Response.Listener<T> {
        public abstract void onResponse(T response, KartinaTvRequest kartinaTvRequest);

        @Override
        public void onResponse(T response) {
        }
    }

    public KartinaTvRequest(String url, Class<T> type, Map<String, String> params, ResponseCallback<? super T> callback, Response.ErrorListener errorCallback) {
        this(url, type, params, callback, errorCallback, false);
    }

    public KartinaTvRequest(String url, Class<T> type, Map<String, String> params, ResponseCallback<? super T> callback, Response.ErrorListener errorCallback, boolean skipSession) {
        super(Method.POST, url, errorCallback);
        this.type = type;
        this.callback = callback;
        this.skipSession = skipSession;
        // A null params map becomes an empty map, so getParams can put the session entry into it.
        this.params = params == null ? new HashMap() : params;
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
    }

    @Override
    protected final Map<String, String> getParams() {
        // With skipSession set, the params go out as given, with no session entry.
        if (this.skipSession) {
            return this.params;
        }
        Account account = PolboxApp.getAccount();
        // The session entry is added only when an account exists and both its sid and sid name are
        // non-empty. For example, name "sid" with value "abc" adds sid=abc. It goes into the
        // stored map, so repeated calls overwrite the same key.
        if (!(account == null || TextUtils.isEmpty(account.getSid()) || TextUtils.isEmpty(account.getSidName()))) {
            String sidName = account.getSidName();
            String sid = account.getSid();
            this.params.put(sidName, sid);
        }
        return this.params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Each call returns a new map holding only the app's user agent.
        Map<String, String> headers = new HashMap();
        headers.put("User-agent", PolboxApp.userAgent);
        return headers;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Gson gson;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The type tokens capture RealmList<RealmString> and Services through their generic
            // superclass, so each adapter is registered for exactly that type; a new Gson is built
            // for every response.
            gson = new GsonBuilder().registerTypeAdapter(new RealmStringListTypeToken(this).getType(), new RealmStringListAdapter()).registerTypeAdapter(new ServicesTypeToken(this).getType(), new ServicesDeserializer()).create();
            T result = gson.fromJson(json, this.type);
            // Only BaseEntity replies update the server time and fire the broadcast; a null result
            // from an empty body fails instanceof and skips the block.
            if (result instanceof BaseEntity) {
                BaseEntity entity = (BaseEntity) result;
                com.heinrichreimersoftware.materialintro.ConnectionHelper.setServerTime(entity.getServerTime());
                long messagesAmount = entity.getMessagesAmount();
                // Local receivers registered for this action get the count as a long extra named
                // "messages".
                Intent intent = new Intent("tv.pelrazo.messages.update");
                intent.putExtra("messages", messagesAmount);
                LocalBroadcastManager.getInstance(PolboxApp.getInstance()).sendBroadcast(intent);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Log.w("KartinaTVRequest", e);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Log.w("KartinaTVRequest", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected final void deliverResponse(T responseObject) {
        // Hands the request itself to the callback along with the parsed result.
        this.callback.onResponse(responseObject, this);
    }
}

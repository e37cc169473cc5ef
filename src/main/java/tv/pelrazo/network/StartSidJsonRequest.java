package tv.pelrazo.network;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.entities.login.Account;

public final class StartSidJsonRequest<T> extends JsonApiRequest<T> {
    @Override
    public final void applyParams(Map<String, String> params) {
        HashMap<String, String> startSid = Account.getStartSid();
        // Copies every start-sid entry into the request map, replacing same keys. This runs before
        // the URL is built.
        params.putAll((Map) startSid);
    }

    public StartSidJsonRequest(String url, Class cls, Map map, Response.Listener listener, Response.ErrorListener errorListener, int i, int i2) {
        // The two extra ints are ignored and the method is fixed at 0, a GET.
        this(url, cls, map, listener, errorListener, 0);
    }

    public StartSidJsonRequest(String str, Class<T> cls, Map<String, String> map, Response.Listener<? super T> listener, Response.ErrorListener errorListener, int i) {
        super(i, str, cls, map, listener, errorListener);
    }
}

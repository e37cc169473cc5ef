package tv.pelrazo.network;

import kotlin.text.StringsKt;

import com.android.volley.Response;

import java.util.Map;

import tv.pelrazo.entities.login.Account;

public final class ArrayWrappingJsonRequest<T> extends JsonApiRequest<T> {
    // a top-level JSON array is wrapped into an object under "result"
    @Override
    public final String transform(String str) {
        // The "result" key is unquoted; Gson's fromJson reads leniently, which accepts that.
        return (StringsKt.startsWith(str, "[", false) && StringsKt.endsWith(str, "]", false)) ? "{result:" + str + "}" : str;
    }

    public ArrayWrappingJsonRequest(String str, Class cls, Map map, Response.Listener listener, Response.ErrorListener errorListener, int i, int i2) {
        // The two extra ints are ignored and the method is fixed at 0, a GET.
        this(str, cls, map, listener, errorListener, 0);
    }

    public ArrayWrappingJsonRequest(String runtime_start_url, Class<T> type, Map<String, String> requestParams, Response.Listener<? super T> jsonRequestCallback, Response.ErrorListener errorCallback, int httpMethod) {
        super(httpMethod, runtime_start_url, type, requestParams, jsonRequestCallback, errorCallback);
    }

    @Override
    public final void applyParams(Map<String, String> params) {
        Map<String, String> map = params;
        String iviSid = Account.getIviSid();
        String iviSid2 = iviSid;
        boolean z = true;
        // A session is sent only when the sid is non-empty; app_version is always put.
        if (iviSid2.length() <= 0) {
            z = false;
        }
        if (z) {
            map.put("session", iviSid2);
        }
        String iviAppVersion = Account.getIviAppVersion();
        map.put("app_version", iviAppVersion);
    }
}

// Stand-in for the android-json-rpc library's org.alexd.jsonrpc.JSONRPCClient: JSON-RPC 2.0 calls over HTTP POST.
package org.alexd.jsonrpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request object to one endpoint and returns the "result" of the answer. An "error" in
 * the answer, a transport failure or an unreadable body raise JSONRPCException.
 */
public class JSONRPCClient {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final String uri;
    private static final int TIMEOUT_MS = 15000;

    protected JSONRPCClient(String uri) {
        this.uri = uri;
    }

    /** A client for the JSON-RPC endpoint at uri. */
    public static JSONRPCClient create(String uri) {
        return new JSONRPCClient(uri);
    }

    /** Builds {"jsonrpc":"2.0","id":n,"method":method,"params":[params...]}. */
    public static JSONObject createJsonRequestObject(String method, Object[] params) throws JSONException {
        JSONArray array = new JSONArray();
        if (params != null) {
            for (Object param : params) {
                array.put(param);
            }
        }
        JSONObject request = new JSONObject();
        request.put("jsonrpc", "2.0");
        // Ids count up from 1 in this stub, while the library's client uses the hash code of a
        // random UUID.
        request.put("id", NEXT_ID.getAndIncrement());
        request.put("method", method);
        request.put("params", array);
        return request;
    }

    /** The same request with the two positional params: a content id and the call's options. */
    public static JSONObject createJsonRequestObject(String method, String id, JSONObject options) throws JSONException {
        return createJsonRequestObject(method, new Object[]{id, options});
    }

    /** Posts the request and returns its "result" object. */
    public JSONObject callJSONObject(JSONObject request) throws JSONRPCException {
        JSONObject response = doRequest(request);
        try {
            return response.getJSONObject("result");
        } catch (JSONException e) {
            throw new JSONRPCException("Cannot convert result to JSONObject", e);
        }
    }

    protected JSONObject doRequest(JSONObject request) throws JSONRPCException {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : readAll(in);
            connection.disconnect();
            if (status >= 400 && body.isEmpty()) {
                throw new JSONRPCException("HTTP error " + status);
            }
        } catch (IOException e) {
            throw new JSONRPCException("IO error", e);
        }
        try {
            JSONObject response = new JSONObject(body);
            if (response.has("error") && !response.isNull("error")) {
                Object error = response.get("error");
                // For an error object this stub uses its "message" field as the exception message,
                // while the library uses the whole error's toString().
                throw new JSONRPCException(error instanceof JSONObject ? ((JSONObject) error).optString("message", error.toString()) : error.toString());
            }
            return response;
        } catch (JSONException e) {
            throw new JSONRPCException("Invalid JSON response", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }
}

/*
 * Checks the request that the app uses for its ivi calls, without sending it over the network. One
 * test reads the URL it builds for GET and for POST, with and without an ivi session; the other
 * feeds a body straight to parseNetworkResponse and checks how it is read. The session is set or
 * cleared on Account before each request is built, and the request reflects the state at that
 * moment.
 */
package tv.pelrazo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import tv.pelrazo.AppTestBase;
import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.entities.login.Account;

public class ArrayWrappingJsonRequestTest extends AppTestBase {

    /**
     * Builds a request to a fixed search URL with empty listeners; the tests only read its URL and
     * headers or parse a body with it.
     */
    private static ArrayWrappingJsonRequest<IviVideosItem> request(int method, Map<String, String> params) {
        return new ArrayWrappingJsonRequest<>("http://localhost:18080/ivi/search", IviVideosItem.class,
                params, r -> { }, e -> { }, method);
    }

    /**
     * A GET carries its parameters, the ivi session (once there is one) and the app version in
     * the query, values encoded; any other method keeps its URL as it is.
     */
    @Test
    public void getUrlCarriesParamsSessionAndVersion() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("query", "a b&c");
        Account.clearSession();
        // With no session the query holds only the parameter and app_version; the space is encoded
        // as %20 and the ampersand as %26.
        String before = request(Request.Method.GET, new LinkedHashMap<>(params)).getUrl();
        assertTrue(before, before.startsWith("http://localhost:18080/ivi/search?query=a%20b%26c&app_version="));
        assertFalse(before, before.contains("session="));

        Account.setIviData("s1d");
        // Same parameters, now with a session: session comes between the parameters and
        // app_version, so this order is part of the URL.
        String url = request(Request.Method.GET, new LinkedHashMap<>(params)).getUrl();
        assertTrue(url, url.contains("&session=s1d&app_version=" + Account.getIviAppVersion()));
        // A POST keeps the bare URL; the session goes in a header instead.
        assertEquals("http://localhost:18080/ivi/search", request(Request.Method.POST, params).getUrl());
        assertEquals("s1d", request(Request.Method.POST, params).getHeaders().get("session"));
    }

    /** A bare array answer is read as the "result" of an object; an object answer as it is. */
    @Test
    public void arrayAnswerIsWrappedUnderResult() {
        ArrayWrappingJsonRequest<IviVideosItem> request = request(Request.Method.GET, new LinkedHashMap<>());
        // A body of two objects is wrapped as the result of an object, and the videos keep their
        // order, so Eight is at index 1.
        IviVideosItem list = request.parseNetworkResponse(new NetworkResponse(
                "[{\"id\":7,\"title\":\"Seven\"},{\"id\":8,\"title\":\"Eight\"}]".getBytes(StandardCharsets.UTF_8))).result;
        assertEquals(2, list.getVideos().size());
        assertEquals("Eight", list.getVideos().get(1).getTitle());

        IviVideosItem error = request.parseNetworkResponse(new NetworkResponse(
                "{\"error\":{\"code\":2,\"message\":\"Session is not valid\"}}".getBytes(StandardCharsets.UTF_8))).result;
        // An object body is read as it is, so its error code comes through.
        assertEquals(2, error.getError().getCode());
    }
}

package tv.pelrazo.f.api;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import org.alexd.jsonrpc.JSONRPCClient;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.net.Uri;

/**
 * Signed calls of the ivi JSON-RPC endpoint: the call's address names the app version and the
 * device and carries a SHA-256 signature of the request body with them.
 */
public final class IviApiClient {

    /**
     * A client for one request: its address is the RPC endpoint with the app version, the device
     * and the signature of exactly this request.
     */
    public JSONRPCClient callSigned(int appVersion, JSONObject request, String deviceInfo) {
        String body = request.toString();
        String url = Uri.parse(ConnectionHelper.getIviRpcUrl()).buildUpon()
                .appendQueryParameter("app_version", String.valueOf(appVersion))
                .appendQueryParameter("device", deviceInfo)
                .appendQueryParameter("sign", sha256(appVersion + deviceInfo + body))
                .build().toString();
        return JSONRPCClient.create(url);
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}

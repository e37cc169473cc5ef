/*
 * Runs two two-stage login chains and one standalone lookup, each queued on the app's shared
 * request queue. The ivi chain goes loadIvi, IviEntryListener, loginIvi, onIviLoginResult; the
 * start chain goes loadStart, StartEntryListener, loginStart, onStartLoginResult. Both end by
 * storing credentials in Account and calling the RowCallbacks with the entry's URL and status. A
 * failure at any stage stops the chain, so the callback is not called on failure. loadIviGeo only
 * refreshes the stored ivi app version and ignores errors.
 */
package tv.pelrazo.account;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.callbacks.RowCallbacks;
import tv.pelrazo.entities.ivi.IviEntry;
import tv.pelrazo.entities.ivi.IviGeo;
import tv.pelrazo.entities.ivi.IviLogin;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.start.StartLogin;
import tv.pelrazo.entities.start.film.StartEntry;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.network.ArrayWrappingJsonRequest;
import tv.pelrazo.network.StartSidJsonRequest;

public final class StartupLoader {

    /**
     * Fetches the ivi entry; on success IviEntryListener continues to the login stage, and on a
     * network failure the activity error handler runs and the chain ends.
     */
    public static void loadIvi(Activity activity, RowCallbacks callback) {
        KartinaTvRequest request = new KartinaTvRequest<>(
                ConnectionHelper.getIviEntryUrl(),
                IviEntry.class,
                null,
                new IviEntryListener(activity, callback),
                (VolleyError error) -> onIviLoadError(activity, error)
        );
        // Volley retry policy with a 30000 ms timeout, zero retries and a 0.0 backoff multiplier,
        // so a slow or failed call surfaces once instead of being repeated.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 0, 0.0f);
        request.setRetryPolicy(policy);
        PolboxApp.getInstance().addRequest(request);
    }

    private static void onIviLoadError(Activity activity, VolleyError error) {
        AppUtils.handleActivityError(activity, error);
    }

    private static void onIviLoginResult(
            Activity activity,
            RowCallbacks callback,
            IviEntry iviEntry,
            IviLogin iviLogin
    ) {
        // The login result is stored only after handleError finds nothing to report; the URL and
        // status passed on come from the first-stage entry, not from the login response.
        if (AppUtils.handleError(activity, iviLogin.getError())) {
            return;
        }
        Account.setIviData(iviLogin.getResult());
        callback.onUrlLoaded(iviEntry.getUrl(), iviEntry.getStatus());
    }

    private static void onIviLoginError(Activity activity, VolleyError error) {
        AppUtils.handleActivityError(activity, error);
    }

    public static void loadStart(Activity activity, RowCallbacks callback) {
        KartinaTvRequest request = new KartinaTvRequest<>(
                ConnectionHelper.getStartEntryUrl(),
                StartEntry.class,
                null,
                new StartEntryListener(activity, callback),
                (VolleyError error) -> onStartLoadError(activity, error)
        );
        // Unlike the ivi and geo requests, no retry policy is set here, so the request keeps
        // whatever default it is built with.
        PolboxApp.getInstance().addRequest(request);
    }

    private static void onStartLoadError(Activity activity, VolleyError error) {
        AppUtils.handleActivityError(activity, error);
    }

    private static void onStartLoginResult(
            Activity activity,
            StartEntry startEntry,
            RowCallbacks callback,
            StartLogin startLogin
    ) {
        if (AppUtils.handleError(activity, (tv.pelrazo.entities.Error) null)) {
            return;
        }
        // Account is updated and the login persisted before the callback is invoked.
        Account.setStartData(startLogin, startEntry.getApiKey());
        RealmStore.saveStartLogin(startLogin);
        callback.onUrlLoaded(startEntry.getUrl(), startEntry.getStatus());
    }

    private static void onStartLoginError(Activity activity, VolleyError error) {
        AppUtils.handleActivityError(activity, error);
    }

    public static void loadIviGeo() {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", PolboxApp.getInstance().getString(R.string.ivi_app_version));
        params.put("user_agent", "android");
        ArrayWrappingJsonRequest<IviGeo> request = new ArrayWrappingJsonRequest<>(
                ConnectionHelper.getIviGeoUrl(),
                IviGeo.class,
                params,
                (IviGeo iviGeo) -> onGeoResult(iviGeo),
                (VolleyError error) -> onGeoError(error),
                0
        );
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 0, 0.0f);
        request.setRetryPolicy(policy);
        PolboxApp.getInstance().addRequest(request);
    }

    private static void onGeoResult(IviGeo iviGeo) {
        // A null response or null result leaves the stored app version unchanged.
        if (iviGeo != null && iviGeo.getResult() != null) {
            Account.setIviAppVersion(iviGeo.getResult().getActualAppVersion());
        }
    }

    static void loginIvi(Activity activity, IviEntry iviEntry, RowCallbacks callback) {
        Map<String, String> params = new HashMap<>();
        // The ivi id from the entry response is sent as the verimatrix parameter of the login
        // call.
        params.put("verimatrix", iviEntry.getIviId());
        ArrayWrappingJsonRequest subRequest = new ArrayWrappingJsonRequest<>(
                ConnectionHelper.getIviLoginUrl(),
                IviLogin.class,
                params,
                (IviLogin iviLogin) -> onIviLoginResult(activity, callback, iviEntry, iviLogin),
                (VolleyError error) -> onIviLoginError(activity, error),
                0
        );
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 0, 0.0f);
        subRequest.setRetryPolicy(policy);
        PolboxApp.getInstance().addRequest(subRequest);
    }

    static void loginStart(Activity activity, StartEntry startEntry, RowCallbacks callback) {
        Map<String, String> params = new HashMap<>();
        // Both values come from the first-stage entry; the API key is also reused when the login
        // result is stored.
        params.put("kartina_id", startEntry.getKartinaId());
        params.put("apikey", startEntry.getApiKey());
        StartSidJsonRequest startRequest = new StartSidJsonRequest<>(
                ConnectionHelper.getStartLoginUrl(),
                StartLogin.class,
                params,
                (StartLogin startLogin) -> onStartLoginResult(activity, startEntry, callback, startLogin),
                (VolleyError error) -> onStartLoginError(activity, error),
                1
        );
        PolboxApp.getInstance().addRequest(startRequest);
    }

    /**
     * Geo lookup failures are ignored; the previously stored ivi app version stays in place.
     */
    private static void onGeoError(VolleyError error) {
    }

}

package tv.pelrazo.entities.login;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Error;
import tv.pelrazo.entities.start.StartLogin;

/**
 * The login answer: the session (its parameter name and value), the account's settings, services
 * and identity. The static methods keep the credentials and the main, ivi and Start sessions in the
 * app preferences.
 */
public class Account extends RealmObject {
    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASS = "pass";
    private static final String KEY_SID = "sid";
    private static final String KEY_SID_NAME = "sidName";
    private static final String KEY_IVI_SID = "ivi_sid";
    private static final String KEY_IVI_APP_VERSION = "ivi_app_version";
    private static final String KEY_START_SESSION = "start_session";
    private static final String KEY_START_API_KEY = "start_apikey";
    private static final String KEY_START_PROFILE_ID = "start_profile_id";
    private static final String KEY_START_SUB = "start_sub";

    private String sid;
    /** The name of the parameter that carries sid in every main-API call. */
    private String sidName;
    private AccountInfo accountInfo;
    private Settings settings;
    private Services services;
    @Ignore
    private Error error;

    public String getSid() {
        return sid;
    }

    public String getSidName() {
        return sidName;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public Settings getSettings() {
        return settings;
    }

    public Services getServices() {
        return services;
    }

    public Error getError() {
        return error;
    }

    /**
     * Parameters of the login call: the stored login and password and, when withSession is set and
     * a session is stored, that session under its parameter name.
     */
    public static HashMap<String, String> getLoginParams(boolean withSession) {
        SharedPreferences prefs = PolboxApp.getSharedPrefs();
        HashMap<String, String> params = new HashMap<>();
        if (prefs.contains(KEY_LOGIN)) params.put(KEY_LOGIN, prefs.getString(KEY_LOGIN, ""));
        if (prefs.contains(KEY_PASS)) params.put(KEY_PASS, prefs.getString(KEY_PASS, ""));
        String sidName = prefs.getString(KEY_SID_NAME, null);
        String sid = prefs.getString(KEY_SID, null);
        if (withSession && !TextUtils.isEmpty(sidName) && !TextUtils.isEmpty(sid)) {
            params.put(sidName, sid);
        }
        return params;
    }

    /** The stored login and password under "login" and "pass"; null where none is stored. */
    public static HashMap<String, String> getLoginAndPass() {
        SharedPreferences prefs = PolboxApp.getSharedPrefs();
        HashMap<String, String> values = new HashMap<>();
        values.put(KEY_LOGIN, prefs.getString(KEY_LOGIN, null));
        values.put(KEY_PASS, prefs.getString(KEY_PASS, null));
        return values;
    }

    /** Stores the password the login was made with, then the account's login and session. */
    public static void saveAccountData(String pass, Account account) {
        PolboxApp.getSharedPrefs().edit().putString(KEY_PASS, pass).apply();
        saveAccountData(account);
    }

    /** Stores the login and the session of a successful login answer. */
    public static void saveAccountData(Account account) {
        SharedPreferences.Editor editor = PolboxApp.getSharedPrefs().edit();
        if (account.getAccountInfo() != null && account.getAccountInfo().getLogin() != null) {
            editor.putString(KEY_LOGIN, account.getAccountInfo().getLogin());
        }
        editor.putString(KEY_SID, account.getSid());
        editor.putString(KEY_SID_NAME, account.getSidName());
        editor.apply();
    }

    /**
     * Forgets the main session and the ivi and Start sessions and Start subscription that came with
     * it, before a fresh login.
     */
    public static void clearSession() {
        PolboxApp.getSharedPrefs().edit()
                .remove(KEY_SID)
                .remove(KEY_SID_NAME)
                .remove(KEY_IVI_SID)
                .remove(KEY_START_SESSION)
                .remove(KEY_START_API_KEY)
                .remove(KEY_START_PROFILE_ID)
                .remove(KEY_START_SUB)
                .apply();
    }

    /** Stores the session id of the ivi login answer. */
    public static void setIviData(String iviSid) {
        PolboxApp.getSharedPrefs().edit().putString(KEY_IVI_SID, iviSid).apply();
    }

    /** The ivi session id, "" before the ivi login. */
    public static String getIviSid() {
        return PolboxApp.getSharedPrefs().getString(KEY_IVI_SID, "");
    }

    public static void setIviAppVersion(String version) {
        PolboxApp.getSharedPrefs().edit().putString(KEY_IVI_APP_VERSION, version).apply();
    }

    /** The app version ivi last reported, or the one the app was built with. */
    public static String getIviAppVersion() {
        return PolboxApp.getSharedPrefs().getString(KEY_IVI_APP_VERSION,
                PolboxApp.getInstance().getString(R.string.ivi_app_version));
    }

    /** Stores the Start session, profile and subscription state of the Start login answer. */
    public static void setStartData(StartLogin startLogin, String apiKey) {
        PolboxApp.getSharedPrefs().edit()
                .putString(KEY_START_SESSION, startLogin.getSession())
                .putString(KEY_START_API_KEY, apiKey)
                .putString(KEY_START_PROFILE_ID, startLogin.getProfileId())
                .putBoolean(KEY_START_SUB, startLogin.isSubscriptionActive())
                .apply();
    }

    /** The Start session parameters ("apikey", "session") sent with every Start call. */
    public static HashMap<String, String> getStartSid() {
        SharedPreferences prefs = PolboxApp.getSharedPrefs();
        HashMap<String, String> params = new HashMap<>();
        String apiKey = prefs.getString(KEY_START_API_KEY, null);
        String session = prefs.getString(KEY_START_SESSION, null);
        if (apiKey != null) params.put("apikey", apiKey);
        if (session != null) params.put("session", session);
        return params;
    }

    public static String getStartProfileId() {
        return PolboxApp.getSharedPrefs().getString(KEY_START_PROFILE_ID, "");
    }

    /** True only when the last Start login answer said the subscription is active. */
    public static boolean hasStartSub() {
        return PolboxApp.getSharedPrefs().getBoolean(KEY_START_SUB, false);
    }
}

package tv.pelrazo.adapters2;

import android.app.Activity;

import com.android.volley.Request;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Error;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;
import tv.polbox.mobile.R;

/**
 * Texts for the main API's error codes, and the language the app asks the servers for.
 */
public final class ErrorMessages {
    /** The code of a session the server no longer knows (R.array.errors: authentication error). */
    private static final int ERROR_SESSION = 12;

    private ErrorMessages() {
    }

    /**
     * The text of the error's code (R.array.errors), or "Error n" for a code outside that list.
     * A lost session also starts a fresh login with the stored credentials, after which
     * AccountLoginCallback sends the failed request again.
     */
    public static String getMessage(Error error, Activity activity, Request request) {
        int code = error.getCode();
        if (code == ERROR_SESSION) {
            PolboxApp.getInstance().addRequest(new KartinaTvRequest<>(ConnectionHelper.getLoginUrl(),
                    Account.class, Account.getLoginParams(true),
                    new AccountLoginCallback(error, activity, request), new ErrorResponseListener()));
        }
        String[] texts = activity.getResources().getStringArray(R.array.errors);
        if (code >= 0 && code < texts.length) {
            return texts[code];
        }
        return activity.getString(R.string.error, code);
    }

    /** The language code of the app's locale, such as "en". */
    public static String getLanguage() {
        return PolboxApp.getLocale().getLanguage();
    }
}

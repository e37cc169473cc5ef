/*
 * Reads billing configuration from app resources: the subscription ids from the subs string array,
 * copied in order into a new ArrayList, and a pair of the license key and merchant id strings.
 */
package tv.pelrazo.account;

import android.content.res.Resources;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;

public final class SubsConfig {
    static {
        new SubsConfig();
    }

    private SubsConfig() {}

    public static final ArrayList<String> getSubsList() {
        String[] stringArray = PolboxApp.getAppResources().getStringArray(R.array.subs);
        return (ArrayList) kotlin.collections.ArraysKt.toCollection(stringArray, (Collection) new ArrayList());
    }

    public static final Pair<String, String> getLicenseKeys() {
        Resources resources = PolboxApp.getAppResources();
        return new Pair<>(resources.getString(R.string.license_key), resources.getString(R.string.merchant_id));
    }
}

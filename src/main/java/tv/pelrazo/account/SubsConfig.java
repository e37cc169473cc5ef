package tv.pelrazo.account;

import android.content.res.Resources;

import c.f_2;

import java.util.ArrayList;
import java.util.Collection;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;

public final class SubsConfig {
    static {
        new SubsConfig();
    }

    private SubsConfig() {}

    /**
     * Product ids from R.array.subs, copied into a new list on every call.
     */
    public static final ArrayList<String> getSubsList() {
        String[] stringArray = PolboxApp.getAppResources().getStringArray(R.array.subs);
        return (ArrayList) c.a.a_2.a(stringArray, (Collection) new ArrayList());
    }

    /**
     * Pair of license key first, merchant id second.
     */
    public static final f_2<String, String> getLicenseKeys() {
        Resources resources = PolboxApp.getAppResources();
        return new f_2<>(resources.getString(R.string.license_key), resources.getString(R.string.merchant_id));
    }
}

/*
 * Starts two server requests for favorite video lists, one per list URL, each sending page "1" and
 * nums "100". Each request gets its own listener holding the given Realm, and the replies are
 * parsed as Vod.
 */
package tv.pelrazo.account;

import java.util.HashMap;
import java.util.Map;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.Realm;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Vod;
import tv.pelrazo.network.KartinaTvRequest;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static final void loadVods(Realm realm) {
        Map params = new HashMap();
        params.put("page", "1");
        params.put("nums", "100");
        // The listener writes the rows to Realm only when the reply carries no error.
        PolboxApp.getInstance()
                .addRequest(new KartinaTvRequest<>(ConnectionHelper.getVodFavListUrl(), Vod.class,
                        params, new VodFavListListener(realm), null));
        PolboxApp.getInstance()
                .addRequest(new KartinaTvRequest<>(ConnectionHelper.getMggFavListUrl(),
                        Vod.class, params, new MggFavListListener(realm), null));
    }
}

package tv.pelrazo.account;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.Realm;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Vod;
import tv.pelrazo.network.KartinaTvRequest;

public final class ActivityHelper {

    static {
        new ActivityHelper();
    }

    private ActivityHelper() {
    }

    /**
     * Sends two requests with the same map (page "1", nums "100"). Each saves its rows through its
     * own replacer, and the replies may arrive in either order. The Realm must stay open until
     * both replies are in.
     */
    public static final void loadVods(Realm realm) {
        Map hashMap = new HashMap();
        hashMap.put("page", "1");
        hashMap.put("nums", "100");
        PolboxApp.getInstance()
                .addRequest((Request) new KartinaTvRequest<>(ConnectionHelper.getVodFavListUrl(), Vod.class,
                        hashMap, (KartinaTvRequest.ResponseCallback) new VodFavListListener(realm), null));
        PolboxApp.getInstance()
                .addRequest((Request) new KartinaTvRequest<>(ConnectionHelper.getMggFavListUrl(),
                        Vod.class, hashMap, (KartinaTvRequest.ResponseCallback) new MggFavListListener(realm), null));
    }
}

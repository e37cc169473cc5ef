package tv.pelrazo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import com.google.gson.Gson;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import io.realm.RealmList;
import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;

public class RealmStoreTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    private static EpgRealm day(long cid, long dayMs) {
        RealmList<EpgItemRealm> items = new RealmList<>();
        items.add(new EpgItemRealm(dayMs / 1000, "News"));
        return new EpgRealm(cid, DateFormatter.formatDate(new Date(dayMs)), items);
    }

    /**
     * A cached EPG day is used for 4 hours; a time in a day that is not cached finds no
     * programme; on start, days older than 15 days are cleaned up, newer ones kept.
     */
    @Test
    public void epgCacheAndCleanup() {
        long now = System.currentTimeMillis();
        String today = DateFormatter.formatDate(new Date(now));
        try {
            ConnectionHelper.setServerTime(now / 1000 - 5 * 3600);
            RealmStore.saveEpgRealm(day(901, now));
            ConnectionHelper.setServerTime(now / 1000);
            RealmStore.saveEpgRealm(day(902, now));
            assertNull(RealmStore.getEpgRealm(901, today));
            assertNotNull(RealmStore.getEpgRealm(902, today));
            // A time after the day's last programme, with the next day missing and the day after
            // it cached, finds none.
            RealmStore.saveEpgRealm(day(904, now));
            RealmStore.saveEpgRealm(day(904, now + 2 * 86400000L));
            assertNull(RealmStore.getCurrentEpgItem(new Gson().fromJson("{\"id\":904}", Channel.class), now / 1000 + 60));

            long old = now - 16L * 86400000L;
            String oldDay = DateFormatter.formatDate(new Date(old));
            RealmStore.saveEpgRealm(day(903, old));
            assertNotNull(RealmStore.getEpgRealm(903, oldDay));
            // The main screen cleans up old days when it opens.
            PhoneScreens.loginToMain();
            assertNull(RealmStore.getEpgRealm(903, oldDay));
            assertNotNull(RealmStore.getEpgRealm(902, today));
        } finally {
            ConnectionHelper.setServerTime(System.currentTimeMillis() / 1000);
        }
    }

    /** At most nine favourite channels are kept; a new one drops the oldest. */
    @Test
    public void favouritesKeepNewestNine() {
        long now = System.currentTimeMillis() / 1000;
        try {
            for (int id = 1; id <= 10; id++) {
                ConnectionHelper.setServerTime(now + id);
                RealmStore.saveFavoriteChannel(id, null);
                AppHost.settle(200);
            }
            assertEquals(9, RealmStore.getFavoriteChannels().size());
            assertNull(RealmStore.getFavoriteChannel(1));
            assertEquals(10, RealmStore.getFavoriteChannels().get(0).getIdChannel());
        } finally {
            ConnectionHelper.setServerTime(System.currentTimeMillis() / 1000);
        }
    }
}

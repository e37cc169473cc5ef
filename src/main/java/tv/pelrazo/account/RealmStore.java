/*
 * Static data-access layer over Realm for EPG days, favorite channels and videos, the TV item,
 * channels, the favorite group, the account and the start login. Most methods go through
 * getRealmInstance, which keeps one shared instance in the realm field and reopens it when it is
 * missing or closed. Writes either run at once with executeTransaction or are queued with
 * executeTransactionAsync. getCurrentEpgItem searches the stored EPG days for the program running
 * at a given time and fills the channel's timeline fields.
 */
package tv.pelrazo.account;

import android.content.Context;

import androidx.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.FavoriteChannel;
import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.FavoriteVideo;
import tv.pelrazo.entities.Group;
import tv.pelrazo.entities.TVItemRealm;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;
import tv.pelrazo.entities.start.StartLogin;

public final class RealmStore {
    /**
     * Shared instance; null until open or the first getRealmInstance call, and set back to null by
     * close.
     */
    private static Realm realm;

    public static void open() {
        realm = Realm.getDefaultInstance();
    }

    public static void close() {
        // The guard lets close run repeatedly or before open; nulling the field lets
        // getRealmInstance reopen later.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }


    public static void saveEpgRealm(final EpgRealm epgRealm) {
        getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmStore.insertEpgRealm(epgRealm, realm);
            }
        });
    }

    private static void insertEpgRealm(EpgRealm epgRealm, Realm realm) {
        // copyToRealmOrUpdate overwrites the row with the same primary key instead of inserting
        // another.
        realm.copyToRealmOrUpdate(epgRealm);
    }

    public static EpgRealm getEpgRealm(long idChannel, String date) {
        // The key joins channel id and date with "|", e.g. 42 and date string d give "42|d". Only
        // rows modified within the last 4 hours (14,400,000 ms) match, so an older cached day
        // returns null as if absent.
        return getRealmInstance().where(EpgRealm.class).equalTo("idChannelDate", idChannel + "|" + date).greaterThan("modified", com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - 4 * 60 * 60 * 1000).findFirst();
    }

    public static void loadFavoriteChannel(final long idChannel, final FavoriteChannelCallback callback) {
        getRealmInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                queryFavoriteChannel(callback, idChannel, realm);
            }
        });
    }

    private static void queryFavoriteChannel(FavoriteChannelCallback callback, long idChannel, Realm realm) {
        // The callback runs inside the background transaction and gets the first matching
        // FavoriteChannel or null; a null callback skips the query entirely.
        if (callback != null) {
            callback.onSuccess(realm.where(FavoriteChannel.class).equalTo("idChannel", Long.valueOf(idChannel)).findFirst());
        }
    }

    public static FavoriteChannel getFavoriteChannel(long idChannel) {
        return getRealmInstance().where(FavoriteChannel.class).equalTo("idChannel", Long.valueOf(idChannel)).findFirst();
    }

    public static void saveFavoriteChannel(final int idUser, final FavoriteChannel favoriteChannel) {
        getRealmInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertFavoriteChannel(favoriteChannel, idUser, realm);
            }
        });
    }

    private static void insertFavoriteChannel(FavoriteChannel favoriteChannel, int idUser, Realm realm) {
        //чистим старые каналы
        RealmResults<FavoriteChannel> favoriteChannels = realm.where(FavoriteChannel.class)
            .sort("dateAdded", Sort.DESCENDING)
            .findAll();
        // With rows sorted newest first, removing from the end drops the oldest until eight
        // remain, e.g. 11 stored rows lose 3. The insert below can then bring the total to nine.
        for (int count = favoriteChannels.size(); count > 8; count--) {
            favoriteChannels.deleteLastFromRealm();
        }

        // A null argument stores a fresh FavoriteChannel built from idUser.
        if (favoriteChannel == null) {
            favoriteChannel = new FavoriteChannel(idUser);
        }
        realm.copyToRealmOrUpdate(favoriteChannel);
    }

    public static void removeFavoriteChannel(final FavoriteChannel favoriteChannel) {
        // The argument must be a managed object, such as one from getFavoriteChannel; null is
        // ignored.
        getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteFavoriteChannel(favoriteChannel, realm);
            }
        });
    }

    private static void deleteFavoriteChannel(FavoriteChannel favoriteChannel, Realm realm) {

        if (favoriteChannel != null) {
            favoriteChannel.deleteFromRealm();
        }
    }

    public static FavoriteMggVideo getFavoriteMggVideo(long id) {
        return getRealmInstance().where(FavoriteMggVideo.class).equalTo("idVideo", Long.valueOf(id)).findFirst();
    }

    public static void saveFavoriteMggVideo(final int id, final FavoriteMggVideo favoriteModel) {
        // As with channels, a null model stores a new one built from id, but this write runs
        // synchronously and trims nothing.
        getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertFavoriteMggVideo(favoriteModel, id, realm);
            }
        });
    }

    private static void insertFavoriteMggVideo(FavoriteMggVideo favoriteModel, int id, Realm realm) {
        if (favoriteModel == null) {
            favoriteModel = new FavoriteMggVideo(id);
        }
        realm.copyToRealmOrUpdate(favoriteModel);
    }

    public static void removeFavoriteMggVideo(final FavoriteMggVideo favoriteModel) {
        // Expects a managed row such as getFavoriteMggVideo returns; null passes through without
        // any change.
        getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteFavoriteMggVideo(favoriteModel, realm);
            }
        });
    }

    private static void deleteFavoriteMggVideo(FavoriteMggVideo favoriteModel, Realm realm) {

        if (favoriteModel != null) {
            favoriteModel.deleteFromRealm();
        }
    }

    public static FavoriteVideo getFavoriteVideo(long id) {
        return getRealmInstance().where(FavoriteVideo.class).equalTo("idVideo", Long.valueOf(id)).findFirst();
    }

    public static void saveFavoriteVideo(final int id, final FavoriteVideo favoriteModel) {
        getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertFavoriteVideo(favoriteModel, id, realm);
            }
        });
    }

    private static void insertFavoriteVideo(FavoriteVideo favoriteModel, int id, Realm realm) {
        if (favoriteModel == null) {
            favoriteModel = new FavoriteVideo(id);
        }
        realm.copyToRealmOrUpdate(favoriteModel);
    }

    public static void removeFavoriteVideo(final FavoriteVideo favoriteModel) {
        // Null leaves the store unchanged; a non-null argument must be managed so deleteFromRealm
        // can remove it.
        getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteFavoriteVideo(favoriteModel, realm);
            }
        });
    }

    private static void deleteFavoriteVideo(FavoriteVideo favoriteModel, Realm realm) {

        if (favoriteModel != null) {
            favoriteModel.deleteFromRealm();
        }
    }

    @Nullable
    public static TVItemRealm getTvItem() {
        // Returns the first TVItemRealm row, or null when none is stored; the result stays tied to
        // the shared instance.
        return getRealmInstance().where(TVItemRealm.class).findFirst();
    }

    public static RealmResults<FavoriteChannel> getFavoriteChannels() {
        return getRealmInstance().where(FavoriteChannel.class).sort("dateAdded", Sort.DESCENDING).findAll();
    }

    static void saveTvItem(final TVItemRealm tvItem) {

        // Queued asynchronously, so getTvItem may not see the new row right after this returns.
        getRealmInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmStore.insertTvItem(tvItem, realm);
            }
        });
    }

    private static void insertTvItem(TVItemRealm tvItem, Realm realm) {
        realm.copyToRealmOrUpdate(tvItem);
    }

    public static void clearOldEpg() {
        // Queued in the background; deleteOldEpg applies the same 15-day cut-off as OldEpgCleaner.
        getRealmInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteOldEpg(realm);
            }
        });
    }

    private static void deleteOldEpg(Realm realm) {
        // The cut-off is ConnectionHelper.currentTimeMillis() minus 1,296,000,000 ms, computed in
        // long arithmetic; rows with a dateUTC exactly at the cut-off are kept.
        realm.where(EpgRealm.class).lessThan("dateUTC", com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - (15L * 24L * 60L * 60L * 1000L)).findAll().deleteAllFromRealm();
    }

    static void clearEpg() {

        getRealmInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteAllEpg(realm);
            }
        });
    }

    private static void deleteAllEpg(Realm realm) {
        realm.where(EpgRealm.class).findAll().deleteAllFromRealm();
    }


    @Nullable
    public static Channel getChannel(int idChannel) {
        // copyFromRealm, on the field getRealmInstance just set, returns a detached copy that the
        // caller can change outside a transaction without the change reaching the database.
        Channel realmObject = getRealmInstance().where(Channel.class).equalTo("id", Integer.valueOf(idChannel)).findFirst();
        if (realmObject != null) {
            return realm.copyFromRealm(realmObject);
        } else return null;
    }

    public static Group getFavoriteGroup(Context context) {
        // Id 0 is the favorite group; when it is missing, a group named by the favorite_group
        // string is created and returned as a detached copy.
        Group realmObject = getRealmInstance().where(Group.class).equalTo("id", Integer.valueOf(0)).findFirst();
        if (realmObject != null) {
            return realm.copyFromRealm(realmObject);
        } else {
            // beginTransaction cannot nest, so this must not run while the shared instance is
            // already inside a transaction.
            realm.beginTransaction();
            realmObject = realm.copyToRealmOrUpdate(new Group(0, context.getString(R.string.favorite_group)));
            Group group = realm.copyFromRealm(realmObject);
            realm.commitTransaction();
            return group;
        }
    }

    private static Realm getRealmInstance() {
        // Rebuilds the shared instance when the field is null or isClosed() reports true, as after
        // close().
        if (realm == null || realm.isClosed()) realm = Realm.getDefaultInstance();
        return realm;
    }

    public static EpgItemRealm getCurrentEpgItem(Channel channel, long currentDate) {
        // -1 in both day arguments marks the first pass of findEpgItem, which then builds the
        // window from currentDate.
        return findEpgItem(channel, -1, -1, currentDate);
    }

    /**
     * Each pass reads two consecutive days, earlierDay and laterDay, for example currentDate
     * 1,000,000 gives days 1,000,000 and 1,086,400.
     */
    private static EpgItemRealm findEpgItem(Channel channel, long laterDay, long earlierDay, long currentDate) {
        // Declared outside the loop so the fallback after it sees the earlier day from the last
        // pass.
        EpgRealm epgRealmA;
        while (true) {
            // After a continue, the swap turns the single bound set below into a window shifted by
            // one day: moving back from 1,000,000 and 1,086,400 sets laterDay to 913,600, and the
            // swap yields 913,600 and 1,000,000.
            if (laterDay == -1) {
                laterDay = currentDate + (24 * 60 * 60);
                earlierDay = currentDate;
            } else {
                long temp = earlierDay;
                earlierDay = laterDay;
                laterDay = temp;
            }
            String stringDateStart = DateFormatter.startOfDayMillis(earlierDay);
            String stringDateEnd = DateFormatter.startOfDayMillis(laterDay);
            // A day only counts if modified within the last 12 hours (43,200,000 ms), a wider
            // window than getEpgRealm's 4 hours.
            epgRealmA = getRealmInstance().where(EpgRealm.class).equalTo("idChannelDate", channel.getId() + "|" + stringDateStart)
                    .greaterThan("modified", com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - 12L * 60 * 60 * 1000).findFirst();
            EpgRealm epgRealmB = getRealmInstance().where(EpgRealm.class).equalTo("idChannelDate", channel.getId() + "|" + stringDateEnd)
                    .greaterThan("modified", com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - 12L * 60 * 60 * 1000).findFirst();
            ArrayList<EpgItemRealm> listEpgs = new ArrayList<>();
            if (epgRealmA != null) listEpgs.addAll(epgRealmA.getEpgItems());
            if (epgRealmB != null) listEpgs.addAll(epgRealmB.getEpgItems());
            // With no items in either day the search stops and goes to the fallback below.
            if (listEpgs.isEmpty()) break;
            // The bounds checks read the first and last entries as the earliest and latest starts,
            // so they rely on A's items preceding B's in ascending start order.
            int count = listEpgs.size();

            if (currentDate < listEpgs.get(0).getUtStart() && epgRealmA != null) {
                // currentDate is earlier than all known items, so the window moves back one day
                // (86,400). With the earlier day missing, the time falls in that gap: no match.
                laterDay = earlierDay - (24 * 60 * 60);
                continue;
            }

            if (currentDate > listEpgs.get(count - 1).getUtStart() && epgRealmB != null) {
                // currentDate is later than the last start, so the window moves forward one day.
                // With the later day missing, the time falls in that gap: no match.
                earlierDay = laterDay + (24 * 60 * 60);
                continue;
            }

            // Each item spans from its start to the next item's start, so the last item never
            // matches: with starts 100, 200, 300, time 250 returns the 200 item with end 300,
            // while time 300 finds nothing.
            for (int i = 0, n = count - 1; i < n; i++) {
                EpgItemRealm epgItemStart = listEpgs.get(i);
                EpgItemRealm epgItemEnd = listEpgs.get(i + 1);
                if (currentDate >= epgItemStart.getUtStart() && currentDate < epgItemEnd.getUtStart()) {
                    channel.setEpgStart(epgItemStart.getUtStart());
                    channel.setEpgEnd(epgItemEnd.getUtStart());
                    channel.setEpgProgname(epgItemStart.getProgramName());
                    channel.setHasTimeLine(true);
                    return epgItemStart;
                }
            }
            break;
        }
        // A day record that exists but holds no items sets the channel to a zero-length span at
        // ConnectionHelper.currentTime(channel) with no timeline; a missing record leaves the
        // channel untouched.
        if (epgRealmA != null && epgRealmA.getEpgItems().isEmpty()) {
            long currentMillis = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTime(channel);
            channel.setEpgStart(currentMillis);
            channel.setEpgEnd(currentMillis);
            channel.setHasTimeLine(false);
            channel.setEpgProgname("");
        }
        return null;
    }

    public static void saveAccount(Realm realm, final Account account) {

        // The in-memory account is set before the write is queued; a null realm falls back to the
        // shared instance.
        PolboxApp.setAccount(account);
        if (realm == null) realm = getRealmInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                replaceAccount(account, realm);
            }
        });
    }

    private static void replaceAccount(Account account, Realm realm) {
        // Deleting every row first leaves the new account as the only one stored.
        realm.where(Account.class).findAll().deleteAllFromRealm();
        realm.copyToRealm(account);
    }

    static void storeAccount(final Account account) {
        // Skips a null account or one without settings. Unlike saveAccount, it opens its own
        // default instance, upserts without deleting other rows and does not touch PolboxApp.
        if (account != null && account.getSettings() != null) {
            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    insertAccount(account, realm);
                }
            });
        }
    }

    private static void insertAccount(Account account, Realm realm) {
        realm.copyToRealmOrUpdate(account);
    }

    static void saveStartLogin(final StartLogin startLogin) {
        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertStartLogin(startLogin, realm);
            }
        });
    }

    private static void insertStartLogin(StartLogin startLogin, Realm realm) {
        // Only one StartLogin row is kept: all existing ones are deleted before the new one is
        // copied in.
        realm.where(StartLogin.class).findAll().deleteAllFromRealm();
        realm.copyToRealm(startLogin);
    }
}

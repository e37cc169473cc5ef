/*
 * Static helpers over a caller-supplied Realm, grouped in the nested Transactions class. Each
 * checks its arguments for null and then either runs a direct query or hands one of this package's
 * transaction classes to Realm: TvItemSaver, OldEpgCleaner, VideoSaver or VideoRemover.
 */
package tv.pelrazo.account;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmObject;

import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.FavoriteVideo;
import tv.pelrazo.entities.TVItemRealm;

public final class RealmActions {


    /**
     * The private constructor makes this the only Transactions instance; every method is static,
     * so it carries no state.
     */
    public static final Transactions transactions = new Transactions();

    public static final class Transactions {
        private Transactions() { }

        public static void saveTvItem(Realm realm, TVItemRealm tvItem) {
            Intrinsics.checkParameterIsNotNull(realm, "instance");
            Intrinsics.checkParameterIsNotNull(tvItem, "item");
            realm.executeTransactionAsync(new TvItemSaver(tvItem));
        }

        public static void findFavoriteVideo(Realm realm, int idVideo, boolean isMgg, kotlin.jvm.functions.Function1<? super RealmObject, ? extends Object> callback) {
            Intrinsics.checkParameterIsNotNull(realm, "instance");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            // The raw cast lets one query serve both entity types: isMgg picks FavoriteMggVideo,
            // otherwise FavoriteVideo. The callback runs on this thread and receives null when no
            // row matches idVideo.
            RealmObject realmObject = realm.where((Class<? extends RealmObject>) (isMgg ? FavoriteMggVideo.class : FavoriteVideo.class)).equalTo("idVideo", Integer.valueOf(idVideo)).findFirst();
            callback.invoke(realmObject);
        }

        public static void saveVideo(Realm realm, RealmObject realmObject) {
            Intrinsics.checkParameterIsNotNull(realm, "instance");
            Intrinsics.checkParameterIsNotNull(realmObject, "video");
            // Saving and removing go through executeTransaction, while saveTvItem and clearOldEpg go through
            // executeTransactionAsync.
            realm.executeTransaction(new VideoSaver(realmObject));
        }

        public static void removeVideo(Realm realm, RealmObject realmObject) {
            Intrinsics.checkParameterIsNotNull(realm, "instance");
            Intrinsics.checkParameterIsNotNull(realmObject, "video");
            realm.executeTransaction(new VideoRemover(realmObject));
        }

        public static void clearOldEpg(Realm realm) {
            Intrinsics.checkParameterIsNotNull(realm, "instance");
            realm.executeTransactionAsync(OldEpgCleaner.INSTANCE);

        }
    }
}

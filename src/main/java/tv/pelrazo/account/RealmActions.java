package tv.pelrazo.account;

import c.d.b.f;

import io.realm.ab;
import io.realm.ao;

import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.FavoriteVideo;
import tv.pelrazo.entities.TVItemRealm;

public final class RealmActions {


    public static final Transactions transactions = new Transactions();

    /**
     * All methods are static and the constructor is private, so the transactions field only serves
     * as a handle.
     */
    public static final class Transactions {
        private Transactions() { }

        public static void saveTvItem(ab realm, TVItemRealm tvItem) {
            f.b(realm, "instance");
            f.b(tvItem, "item");
            realm.b((ab.a_2) new TvItemSaver(tvItem));
        }

        public static void findFavoriteVideo(ab realm, int idVideo, boolean isMgg, c.d.a.b_2<? super ao, ? extends Object> callback) {
            f.b(realm, "instance");
            f.b(callback, "callback");
            // isMgg selects the table. The callback receives the lookup result synchronously, on
            // the calling thread.
            ao realmObject = realm.a(isMgg ? FavoriteMggVideo.class : FavoriteVideo.class).a("idVideo", Integer.valueOf(idVideo)).b();
            callback.a(realmObject);
        }

        public static void saveVideo(ab realm, ao realmObject) {
            f.b(realm, "instance");
            f.b(realmObject, "video");
            // Saving and removing go through a(), while saveTvItem and clearOldEpg go through b().
            realm.a((ab.a_2) new VideoSaver(realmObject));
        }

        public static void removeVideo(ab realm, ao realmObject) {
            f.b(realm, "instance");
            f.b(realmObject, "video");
            realm.a((ab.a_2) new VideoRemover(realmObject));
        }

        public static void clearOldEpg(ab realm) {
            f.b(realm, "instance");
            // Reuses the single stateless OldEpgCleaner instance.
            realm.b((ab.a_2) OldEpgCleaner.INSTANCE);

        }
    }
}

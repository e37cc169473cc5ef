/*
 * One-argument Kotlin function that receives a stored Realm object or null. It marks the
 * VodDetailsFragment as a favorite exactly when the object is present, and it always returns Unit.
 */
package tv.pelrazo.tv.fragment;

final class FavoriteStateCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    private VodDetailsFragment fragment;

    @Override
    public final Object invoke(Object value) {
        io.realm.RealmObject stored = (io.realm.RealmObject) value;
        this.fragment.setFavoriteState(stored != null);
        return kotlin.Unit.INSTANCE;
    }

    FavoriteStateCallback(VodDetailsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}

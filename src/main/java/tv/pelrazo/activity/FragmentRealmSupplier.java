/*
 * Singleton Kotlin Function0 that opens the default Realm on each invoke; BaseFragmentActivity
 * uses it to set up its lazy Realm.
 */
package tv.pelrazo.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.realm.Realm;

final class FragmentRealmSupplier extends Lambda implements Function0 {
    public static final FragmentRealmSupplier INSTANCE = new FragmentRealmSupplier();

    @Override
    public final Object invoke() {
        return Realm.getDefaultInstance();
    }

    FragmentRealmSupplier() {
        super(0);
    }
}

/*
 * Singleton Kotlin Function0 that opens the default Realm on each invoke; BaseActivity uses it to
 * set up its lazy Realm.
 */
package tv.pelrazo.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.realm.Realm;

final class ActivityRealmSupplier extends Lambda implements Function0 {
    public static final ActivityRealmSupplier INSTANCE = new ActivityRealmSupplier();

    @Override
    public final Object invoke() {
        return Realm.getDefaultInstance();
    }

    ActivityRealmSupplier() {
        super(0);
    }
}

/*
 * Base for plain FragmentActivity screens that gives them a lazily opened Realm through
 * FragmentRealmSupplier.
 */
package tv.pelrazo.activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

import io.realm.Realm;

import tv.pelrazo.adapters2.common.ResourceHolder;

public abstract class BaseFragmentActivity extends FragmentActivity implements RealmProvider {

    private final Lazy realmLazy = LazyKt.lazy(FragmentRealmSupplier.INSTANCE);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared ResourceHolder, then closes the Realm, which opens it first if it
        // was never used.
        ResourceHolder.getInstance().release();
        getRealm().close();
    }

    @Override
    public final Realm getRealm() {
        return (Realm) this.realmLazy.getValue();
    }
}

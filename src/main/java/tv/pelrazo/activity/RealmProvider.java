/*
 * Common way for activities to hand out their Realm, implemented by BaseActivity and
 * BaseFragmentActivity.
 */
package tv.pelrazo.activity;

import io.realm.Realm;

public interface RealmProvider {
    Realm getRealm();
}

/*
 * Base for AppCompat activities. It keeps the up arrow in step with the fragment back stack, and
 * navigate-up pops that stack. It also holds one lazily opened Realm, which is closed in
 * onDestroy. A view lookup cache saves repeated findViewById calls.
 */
package tv.pelrazo.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import io.realm.Realm;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        RealmProvider {

    private HashMap _$_findViewCache;
    /**
     * Opened on the first getRealm call; onDestroy calls getRealm, so a Realm that was never used
     * gets opened just to be closed.
     */
    private final Lazy realmLazy = LazyKt.lazy(ActivityRealmSupplier.INSTANCE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes onBackStackChanged run on each back stack change for the life of
        // the activity.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRealm().close();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean hasBackstack = fragmentManager.getBackStackEntryCount() > 0;
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar can be absent, for example with a theme that has none, so it is checked
        // first.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(hasBackstack);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        getSupportFragmentManager().popBackStack();
        // Always reports the event as handled, whatever the back stack holds.
        return true;
    }

    @Override
    public final Realm getRealm() {
        return (Realm) this.realmLazy.getValue();
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A cached null counts as a miss, so an id that is not found is looked up again on every
        // call.
        if (view == null) {
            View found = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}

package tv.pelrazo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.ActivityHelper;
import tv.pelrazo.account.RealmActions;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.fragments.IviFragment;
import tv.pelrazo.fragments.MessagesFragment;
import tv.pelrazo.fragments.MoviesFragment;
import tv.pelrazo.fragments.MoviesParentFragment;
import tv.pelrazo.fragments.StartFragment;
import tv.pelrazo.fragments.TvFragment;

/**
 * Phone home screen after login. The drawer opens the channels, the catalogues the account has,
 * the messages (with the unread count that every main-API answer brings), the settings and the
 * app's store page; the toolbar holds the sections' genre spinner and the tab layout sits under it.
 */
public final class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    private TabLayout tabLayout;
    private NavigationView navigationView;
    private final MainMessagesReceiver messagesReceiver = new MainMessagesReceiver(this);
    private final FragmentManager.OnBackStackChangedListener backStackListener = new MainBackStackListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        tabLayout = findViewById(R.id.tabs);
        navigationView = findViewById(R.id.nav_view);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Set after the toggle, which installs its own: Up pops a fragment, otherwise the drawer opens.
        toolbar.setNavigationOnClickListener(new MainNavClickListener(this));
        buildMenu(navigationView.getMenu());
        navigationView.setNavigationItemSelectedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        LocalBroadcastManager.getInstance(this).registerReceiver(messagesReceiver,
                new IntentFilter("tv.pelrazo.messages.update"));
        if (savedInstanceState == null) {
            // Programme days older than the archive are dropped, and the favourite films of both
            // catalogues are synced, once per start, as on TV.
            RealmActions.Transactions.clearOldEpg(getRealm());
            ActivityHelper.loadVods(getRealm());
            navigationView.setCheckedItem(R.id.nav_live);
            showSection(new TvFragment());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messagesReceiver);
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    /**
     * Channels always; a catalogue for each service of the account, in the account's order; then
     * messages and settings.
     */
    private void buildMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.nav_live, Menu.NONE, R.string.tv_tab).setCheckable(true);
        Account account = PolboxApp.getAccount();
        if (account != null && account.getServices() != null) {
            for (String service : account.getServices().getPositions()) {
                if ("vod".equals(service)) {
                    menu.add(Menu.NONE, R.id.nav_movies_popular, Menu.NONE, R.string.movies_tab).setCheckable(true);
                } else if ("megogo".equals(service)) {
                    menu.add(Menu.NONE, R.id.nav_mgg_new, Menu.NONE, R.string.mgg_movies_tab).setCheckable(true);
                } else if ("ivi".equals(service)) {
                    menu.add(Menu.NONE, R.id.nav_ivi_new, Menu.NONE, R.string.ivi_tab).setCheckable(true);
                } else if ("start_film".equals(service)) {
                    menu.add(Menu.NONE, R.id.nav_start_new, Menu.NONE, R.string.start_tab).setCheckable(true);
                }
            }
        }
        menu.add(Menu.NONE, R.id.nav_messages, Menu.NONE, R.string.messages).setCheckable(true);
        menu.add(Menu.NONE, R.id.nav_settings, Menu.NONE, R.string.settings_tab);
        menu.add(Menu.NONE, R.id.nav_rate_it, Menu.NONE, R.string.rate_it);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        Bundle args = new Bundle();
        int id = item.getItemId();
        if (id == R.id.nav_live) {
            showSection(new TvFragment());
        } else if (id == R.id.nav_movies_popular) {
            showSection(new MoviesParentFragment());
        } else if (id == R.id.nav_mgg_new) {
            showSection(new MoviesFragment());
        } else if (id == R.id.nav_ivi_new) {
            // The ivi and Start sections play their promo first.
            args.putBoolean("promo", true);
            Fragment fragment = new IviFragment();
            fragment.setArguments(args);
            showSection(fragment);
        } else if (id == R.id.nav_start_new) {
            args.putBoolean("promo", true);
            Fragment fragment = new StartFragment();
            fragment.setArguments(args);
            showSection(fragment);
        } else if (id == R.id.nav_messages) {
            showSection(new MessagesFragment());
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, PreferencesActivity.class));
            return false;
        } else if (id == R.id.nav_rate_it) {
            // The store page, as on TV; without an app that opens it the user is told so.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play))));
            } catch (ActivityNotFoundException e) {
                PolboxApp.showToast(getString(R.string.app_not_found));
            }
            return false;
        }
        return true;
    }

    /**
     * Replaces the shown section after dropping the screens opened inside the last one. The tabs
     * are hidden until the new section sets them up.
     */
    private void showSection(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.GONE);
        fm.beginTransaction().replace(R.id.content, fragment).commit();
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Shows the unread message count beside the messages item.
     */
    public void updateMessages(long count) {
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_messages);
        String title = getString(R.string.messages);
        item.setTitle(count > 0 ? title + " (" + count + ")" : title);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}

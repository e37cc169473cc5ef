/*
 * Navigation icon click handler for MainActivity. It pops one back stack entry when there is one,
 * and otherwise opens the drawer from the start edge, matching the icon that MainBackStackListener
 * shows.
 */
package tv.pelrazo.activity;

import android.view.View;

import androidx.core.view.GravityCompat;

final class MainNavClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainNavClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.activity.getSupportFragmentManager().popBackStack();
        } else {
            this.activity.drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}

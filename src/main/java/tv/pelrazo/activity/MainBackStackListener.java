/*
 * Shows the up arrow while the MainActivity back stack has entries. When the stack empties, it
 * hides the arrow and resyncs the drawer toggle so the drawer icon returns.
 */
package tv.pelrazo.activity;

import androidx.fragment.app.FragmentManager;

final class MainBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private MainActivity activity;

    MainBackStackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Returns early so the drawer toggle is resynced only when the stack is empty.
            return;
        }
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.activity.drawerToggle.syncState();
    }
}

/*
 * Main TV screen host: on creation it puts MainTvFragment into R.id.content, then calls the Play
 * Services update check, clearOldEpg and loadVods with the activity's Realm, and records a
 * main-screen view. All of this runs on every onCreate, so it repeats whenever the activity is
 * recreated.
 */
package tv.pelrazo.tv.activity;

import android.os.Bundle;

import tv.polbox.mobile.R;
import tv.pelrazo.activity.BaseFragmentActivity;
import tv.pelrazo.account.ActivityHelper;
import tv.pelrazo.account.RealmActions;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.PlayServicesUpdater;
import tv.pelrazo.tv.fragment.MainTvFragment;

public final class MainTVActivity extends BaseFragmentActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MainTvFragment()).commit();
        PlayServicesUpdater.UpdateChecker.checkForUpdates(this, false);
        RealmActions.Transactions.clearOldEpg(getRealm());
        ActivityHelper.loadVods(getRealm());
        AppUtils.trackScreen(AppUtils.Screen.MAIN_SCREEN);
    }
}

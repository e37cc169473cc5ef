package tv.pelrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.pelrazo.account.RealmStore;
import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.activity.MainActivity;
import tv.pelrazo.fragments.TvFragment;
import tv.polbox.mobile.R;

/**
 * Steps of the phone jobs that several tests take: logging in with saved credentials, and opening
 * a channel of the channel list the way a user taps it.
 */
public final class PhoneScreens {

    private PhoneScreens() {
    }

    /**
     * Robolectric builds a new application for each test, while the app keeps its preferences, its
     * account and its Realm instance in static fields, as one process would: forgets them, so each
     * test starts as a fresh install.
     */
    public static void freshInstall() {
        try {
            java.lang.reflect.Field prefs = PolboxApp.class.getDeclaredField("sharedPrefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PolboxApp.setAccount(null);
        RealmStore.close();
    }

    /** Types the code into the parental-code dialog on screen and presses OK. */
    public static void enterCode(String code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no code dialog", dialog);
        assertTrue("no code dialog", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ch_password)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(5000);
    }

    /** Logs in with the saved credentials of the full account and returns the main screen. */
    public static MainActivity loginToMain() {
        PolboxApp.getSharedPrefs().edit().putString("login", "100100").putString("pass", "1234").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
        Activity activity = null;
        for (int i = 0; intent != null && i < 4; i++) {
            activity = AppHost.launch(intent);
            intent = AppHost.nextStarted();
        }
        assertEquals(MainActivity.class, activity.getClass());
        return (MainActivity) activity;
    }

    /** The channel list that the main screen shows first. */
    public static TvFragment tvFragment(FragmentActivity main) {
        return (TvFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Expands the group at groupPos and taps its child at childPos, as a user does. */
    public static void tapChannel(FragmentActivity main, int groupPos, int childPos) {
        ExpandableListView list = main.findViewById(R.id.tv_exp_list);
        list.expandGroup(groupPos);
        AppHost.settle(1000);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPos, childPos));
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        AppHost.settle(5000);
    }

    /** Drags a finger across the player's surface at mid height, from and to fractions of the screen width. */
    public static void dragAcross(Activity player, float from, float to) {
        View surface = player.findViewById(R.id.player_view);
        DisplayMetrics metrics = player.getResources().getDisplayMetrics();
        float y = metrics.heightPixels * 0.5f;
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, metrics.widthPixels * from, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, metrics.widthPixels * (from + to) / 2, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, metrics.widthPixels * to, y, 0));
    }
}

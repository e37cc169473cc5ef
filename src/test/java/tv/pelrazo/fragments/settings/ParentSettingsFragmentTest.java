package tv.pelrazo.fragments.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.PreferencesActivityTest;
import tv.polbox.mobile.R;

public class ParentSettingsFragmentTest extends AppTestBase {

    /**
     * P28: the parental code changes on the server only with the last accepted code as the old
     * one; a wrong old code leaves it as it was.
     */
    @Test
    public void changeProtectCode() {
        Activity settings = PreferencesActivityTest.openSettings();
        ScreenActions.clickText(settings, "Parental control");

        PolboxApp.getSharedPrefs().edit().putString("protectedPass", "9999").commit();
        changeCode(settings, "4321");
        assertEquals("1111", server.getAccount(LOGIN).getProtectCode());

        PolboxApp.getSharedPrefs().edit().putString("protectedPass", "1111").commit();
        changeCode(settings, "4321");
        assertEquals("4321", server.getAccount(LOGIN).getProtectCode());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        PolboxApp.getSharedPrefs().edit().putString("protectedPass", "4321").commit();
        changeCode(settings, "1111");
        assertEquals("1111", server.getAccount(LOGIN).getProtectCode());
    }

    private static void changeCode(Activity settings, String code) {
        ScreenActions.clickText(settings, "Parental code");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ch_password)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(10000);
    }
}

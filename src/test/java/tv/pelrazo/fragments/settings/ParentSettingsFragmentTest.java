/*
 * Checks the change of the parental code from the settings screen against the account on the test
 * server. changeCode fills the code dialog and confirms it, and the test reads the server's stored
 * code after each change. It tries a wrong current code, an empty new code, a change and a change
 * back, then taps a protected channel on the main screen, which must open without asking for the
 * code.
 */
package tv.pelrazo.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.entities.Channel;
import tv.polbox.mobile.R;

public class ParentSettingsFragmentTest extends AppTestBase {

    /**
     * The parental code changes on the server with the current code the user gives; a wrong
     * one leaves it as it was, an empty field sends nothing. The new code then opens protected
     * channels without asking.
     */
    @Test
    public void changeProtectCode() {
        // Saved credentials let the account activity log in and hand over to main, which
        // launchFollowing returns.
        saveCredentials();
        Activity main = launchFollowing(AccountActivity.class);
        ScreenActions.pickDrawerItem(main, R.id.nav_settings);
        Activity settings = AppHost.launch(AppHost.nextStarted());
        ScreenActions.clickText(settings, "Parental control");

        // Wrong current code: the server keeps 1111 and the error message shows on the settings
        // screen.
        changeCode(settings, "0000", "4321");
        assertEquals("1111", server.getAccount(LOGIN).getProtectCode());
        assertTrue(screen(settings).toString(), screen(settings).contains(settings.getResources().getStringArray(R.array.errors)[16]));
        int before = server.getCalls().size();
        // An empty new code must send no request, so the call count stays at the mark.
        changeCode(settings, "1111", "");
        assertEquals(before, server.getCalls().size());

        changeCode(settings, "1111", "4321");
        assertEquals("4321", server.getAccount(LOGIN).getProtectCode());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Sets the code back to 1111; after this the tap below must start the player with no code
        // prompt.
        changeCode(settings, "4321", "1111");
        assertEquals("1111", server.getAccount(LOGIN).getProtectCode());

        settings.finish();
        PhoneScreens.tapChannel((FragmentActivity) main, 1, 1);
        Channel channel = AppHost.nextStarted().getParcelableExtra("channel");
        // The started intent carries the channel, whose stream URL must end in ch202.
        assertTrue(channel.getUrl(), channel.getUrl().endsWith("/media/ch202.m3u8"));
    }

    /**
     * Reads the latest dialog, so it relies on the click above having opened a new one; otherwise
     * the fields of an earlier dialog would be filled.
     */
    private static void changeCode(Activity settings, String current, String code) {
        ScreenActions.clickText(settings, "Parental code");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_code)).setText(current);
        ((EditText) dialog.findViewById(R.id.new_code)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to ten seconds for the request and its answer before the caller checks the
        // server.
        AppHost.settle(10000);
    }
}

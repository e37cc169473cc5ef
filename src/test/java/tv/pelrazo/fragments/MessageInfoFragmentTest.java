/*
 * The messages screen is driven from the drawer to a single message and back. Opening a message
 * must show its full text, lower the server's unread count by one and update the drawer title.
 * Deleting it through the menu and the confirm dialog must remove it on the server and show the
 * list again. Expected counts come from the server fixture before the click, so they follow
 * whatever it starts with.
 */
package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.AccountActivity;
import tv.polbox.mobile.R;

public class MessageInfoFragmentTest extends AppTestBase {

    /**
     * A message row opens the message with its full text (the server marks it read, and the
     * drawer count drops with that answer); delete, once confirmed, removes it on the server and
     * returns to the list.
     */
    @Test
    public void readAndDeleteMessage() {
        saveCredentials();
        Activity main = launchFollowing(AccountActivity.class);
        ScreenActions.pickDrawerItem(main, R.id.nav_messages);
        // Read before the click, so the drop by one can be checked.
        int unread = server.getAccount(LOGIN).getUnreadCount();

        ScreenActions.clickText(main, "New channels");

        assertTrue(screen(main).toString(),
                screen(main).contains("Two new channels have been added to the Films group."));
        assertEquals(unread - 1, server.getAccount(LOGIN).getUnreadCount());
        String badge = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_messages).getTitle().toString();
        // The title leaves out the count at zero. Unread 2 gives "Messages (1)", and unread 1
        // gives "Messages".
        assertEquals(unread - 1 > 0 ? "Messages (" + (unread - 1) + ")" : "Messages", badge);

        // The menu item only opens the dialog, and the delete happens once its positive button is
        // pressed.
        shadowOf(main).clickMenuItem(R.id.delete_message);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(10000);

        // The deleted message's id must be gone from the server account.
        assertFalse(server.getAccount(LOGIN).getMessageIds().contains(2));
        assertEquals("Message deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main).toString(), screen(main).contains("Welcome"));
        assertFalse(screen(main).toString(), screen(main).contains("New channels"));
    }
}

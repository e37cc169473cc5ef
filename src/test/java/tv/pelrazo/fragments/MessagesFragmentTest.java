/*
 * After a saved login, the messages list is opened from the drawer. It must show the server's
 * messages, fetched by POST /api/messages, and the drawer item's title must carry the server's
 * unread count. messagesItem finds that drawer item.
 */
package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.List;

import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.activity.AccountActivity;
import tv.polbox.mobile.R;

public class MessagesFragmentTest extends AppTestBase {

    /**
     * The drawer's messages item lists the server's messages, and the drawer shows the
     * unread count that the main-API answers bring.
     */
    @Test
    public void drawerShowsMessagesAndUnreadCount() {
        saveCredentials();
        Activity main = launchFollowing(AccountActivity.class);

        ScreenActions.pickDrawerItem(main, R.id.nav_messages);

        List<String> shown = screen(main);
        assertTrue(shown.toString(), shown.contains("Welcome"));
        assertTrue(shown.toString(), shown.contains("#info"));
        assertTrue(server.getCalls().contains("POST /api/messages"));
        // The count is read from the server fixture after the list has loaded, and the title must
        // be exactly "Messages (n)".
        int unread = server.getAccount(LOGIN).getUnreadCount();
        assertEquals("Messages (" + unread + ")", messagesItem(main).getTitle().toString());
    }

    /**
     * Looks the item up in the NavigationView's menu each time instead of holding on to it.
     */
    private static MenuItem messagesItem(Activity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_messages);
    }
}

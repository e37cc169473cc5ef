/*
 * Checks that the TV home's messages list and a single message still appear when the app is paused
 * and stopped while their requests are in flight. A second MainTVActivity is built through an
 * ActivityController so the test drives its lifecycle. The messages card is pressed through the
 * menu's click listener, and leaveAndReturn follows each navigation. The helpers read fragment
 * adapters directly instead of searching views.
 */
package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import tv.pelrazo.entities.PromotionMessage;
import tv.polbox.mobile.R;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.tv.activity.MainTVActivity;
import tv.pelrazo.tv.activity.MainTVActivityTest;
import tv.pelrazo.tv.CardLabel;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class MessagesFragmentTest extends AppTestBase {

    /**
     * The home's messages card lists the messages; a card opens the message's full text;
     * Back shows the list again. The list and the text also show when the app was left before they
     * came.
     */
    @Test
    public void messagesCardListsAndOpensMessage() {
        // The home opened here is not driven further; the controller's home below is the one taken
        // through pause and resume.
        MainTVActivityTest.openTvHome(LOGIN, PASSWORD);
        ActivityController<MainTVActivity> controller = Robolectric.buildActivity(MainTVActivity.class).setup();
        AppHost.settle(10000);
        Activity home = controller.get();

        // Every card of every menu row is compared with R.id.nav_messages, and the match is
        // clicked directly on the listener with null views, so no card view has to be on screen.
        for (int r = 0; r < MainTVActivityTest.menu(home).getAdapter().size(); r++) {
            for (Object card : ((ArrayObjectAdapter) ((ListRow) MainTVActivityTest.menu(home).getAdapter().get(r)).getAdapter()).unmodifiableList()) {
                if (((CardLabel) card).getMenuId() == R.id.nav_messages) {
                    MainTVActivityTest.menu(home).onItemClicked(null, card, null, null);
                }
            }
        }
        // Leaving right after the click puts the messages request across a stop and restart, which
        // the list must survive.
        leaveAndReturn(controller);
        MessagesFragment list = (MessagesFragment) content(home);
        List<String> titles = titles(list);
        assertTrue(titles.toString(), titles.containsAll(List.of("Welcome", "Maintenance")));

        for (int i = 0; i < list.getAdapter().size(); i++) {
            if ("Maintenance".equals(((PromotionMessage) list.getAdapter().get(i)).getTitle())) {
                list.getOnItemViewClickedListener().onItemClicked(null, list.getAdapter().get(i), null, null);
            }
        }
        leaveAndReturn(controller);
        PromotionFragment message = (PromotionFragment) content(home);
        assertEquals("Maintenance works took place on Sunday night.",
                ((PromotionMessage) message.getAdapter().get(0)).getBody());
        assertTrue(screen(home).toString(), screen(home).contains("Maintenance"));

        home.onBackPressed();
        AppHost.settle(10000);
        // After Back, the list must show the same titles in the same order as before the message
        // was opened.
        assertEquals(titles, titles((MessagesFragment) content(home)));
    }

    /** Lets the screen's new page send its request, then leaves the app and comes back. */
    private static void leaveAndReturn(ActivityController<?> controller) {
        ((FragmentActivity) controller.get()).getSupportFragmentManager().executePendingTransactions();
        // The pause comes only after the pending transactions have run, so the new fragment
        // already exists when the activity stops.
        controller.pause().stop();
        AppHost.settle(3000);
        controller.restart().resume();
        AppHost.settle(3000);
    }

    /**
     * Collects titles in adapter order, so comparing two lists also checks their order.
     */
    private static List<String> titles(MessagesFragment list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().size(); i++) {
            titles.add(((PromotionMessage) list.getAdapter().get(i)).getTitle());
        }
        return titles;
    }

    private static Fragment content(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
    }
}

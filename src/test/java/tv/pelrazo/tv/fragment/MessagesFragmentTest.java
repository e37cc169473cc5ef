package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import tv.pelrazo.entities.PromotionMessage;
import tv.polbox.mobile.R;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.ScreenActions;
import tv.pelrazo.tv.activity.MainTVActivityTest;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class MessagesFragmentTest extends AppTestBase {

    /**
     * T20: the home's messages card lists the messages; a card opens the message's full text;
     * Back shows the list again.
     */
    @Test
    public void messagesCardListsAndOpensMessage() {
        Activity home = MainTVActivityTest.openTvHome(LOGIN, PASSWORD);

        MainTVActivityTest.pressMenuCard(home, R.id.nav_messages);
        MessagesFragment list = (MessagesFragment) content(home);
        List<String> titles = titles(list);
        assertTrue(titles.toString(), titles.containsAll(List.of("Welcome", "Maintenance")));

        ScreenActions.pressGridItem(list, item -> "Maintenance".equals(((PromotionMessage) item).getTitle()));
        PromotionFragment message = (PromotionFragment) content(home);
        assertEquals("Maintenance works took place on Sunday night.",
                ((PromotionMessage) message.getAdapter().get(0)).getBody());
        assertTrue(screen(home).toString(), screen(home).contains("Maintenance"));

        home.onBackPressed();
        AppHost.settle(10000);
        assertEquals(titles, titles((MessagesFragment) content(home)));
    }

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

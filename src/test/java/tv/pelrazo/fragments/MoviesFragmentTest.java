/*
 * A Megogo film is followed from the section list to its details screen, its favourite on the
 * server and in Realm, its player, and the favourites tab. openSection, click, finishPaging and
 * page come from CatalogueTestBase. The details and player activities are launched by hand from
 * the intents the app starts.
 */
package tv.pelrazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import org.junit.Test;

import exo.mobile.PlayerVodActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.activity.DetailsMegogoActivity;
import tv.pelrazo.activity.MainActivity;
import tv.polbox.mobile.R;

public class MoviesFragmentTest extends CatalogueTestBase {

    /**
     * The section lists Megogo films; a film's heart adds it on the
     * server, the favourites tab then lists it alone, and "watch" plays its Megogo stream.
     */
    @Test
    public void megogoListFavouriteAndPlay() {
        MainActivity main = openSection(R.id.nav_mgg_new);
        List<String> shown = screen(main);
        assertTrue(shown.toString(), shown.contains("Steel Rain") && shown.contains("Home for the Holidays"));
        assertFalse(shown.toString(), shown.contains("The Quiet Valley"));

        click(main, "Steel Rain");
        Intent intent = AppHost.nextStarted();
        assertEquals(DetailsMegogoActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = AppHost.launch(intent);
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // The heart flips the favourite, so it is pressed only when the server does not already
        // hold the film. The test then works either way.
        if (!server.getAccount(LOGIN).getFavourites("megogo").contains("2001")) {
            toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
            AppHost.settle(10000);
        }
        assertTrue(server.getAccount(LOGIN).getFavourites("megogo").contains("2001"));
        // The favourite must also be kept locally in Realm.
        assertTrue(RealmStore.getFavoriteMggVideo(2001) != null);

        click(details, details.getString(R.string.watch));
        PlayerVodActivity player = (PlayerVodActivity) AppHost.launch(AppHost.nextStarted());
        String uris = ((com.google.android.exoplayer2.SimpleExoPlayer) player.getPlayer())
                .getMediaSource().getUris().toString();
        // The player's media source URIs must include the film's stream.
        assertTrue(uris, uris.contains("megogo6001.m3u8"));

        // Back in the main screen the favourites tab is picked, and finishPaging lets paging end
        // before the list is read.
        click(main, main.getString(R.string.favorite_group));
        finishPaging(main);
        shown = page(main);
        assertTrue(shown.toString(), shown.contains("Steel Rain"));
        assertFalse(shown.toString(), shown.contains("Home for the Holidays"));
    }
}

package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import exo.mobile.PlayerVodActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.entities.login.Account;
import tv.polbox.mobile.R;

public class DetailsStartActivityTest extends CatalogueTestBase {

    /** Opens the item from a Start tab as the user does; returns the main screen and the details. */
    private static Activity[] openDetails(int tab, String title) {
        MainActivity main = openSection(R.id.nav_start_new);
        click(main, main.getString(tab));
        finishPaging(main);
        page(main);
        click(main, title);
        Intent intent = AppHost.nextStarted();
        assertEquals(DetailsStartActivity.class.getName(), intent.getComponent().getClassName());
        // The film's info arrives before the window and its toolbar menu are up, as on most openings.
        ActivityController<DetailsStartActivity> details = Robolectric.buildActivity(DetailsStartActivity.class, intent).create();
        AppHost.settle(5000);
        details.start().postCreate(null).resume().visible().topActivityResumed(true);
        AppHost.settle(5000);
        return new Activity[] {main, details.get()};
    }

    /**
     * A film's details show its info and a trailer row; the heart adds
     * it on the server and the favourites tab lists it; a second tap removes it.
     */
    @Test
    public void detailsAndFavouriteToggle() {
        Activity[] screens = openDetails(R.string.films_slide, "Fortress");
        Activity details = screens[1];
        List<String> shown = allTexts(details);
        assertTrue(shown.toString(), shown.contains("Fortress ") && shown.contains("16+")
                && shown.contains(details.getString(R.string.trailer)));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("S. Bondar")));

        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // The heart shows the film's state once the screen is up, without a refresh.
        MenuItem heart = toolbar.getMenu().findItem(R.id.favorite);
        assertTrue(heart.isVisible());
        assertEquals(server.getAccount(LOGIN).getFavourites("start").contains("701"), heart.isChecked());
        if (!server.getAccount(LOGIN).getFavourites("start").contains("701")) {
            toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
            AppHost.settle(10000);
        }
        assertTrue(server.getAccount(LOGIN).getFavourites("start").contains("701"));

        click(screens[0], screens[0].getString(R.string.favorite_group));
        finishPaging(screens[0]);
        shown = page(screens[0]);
        assertTrue(shown.toString(), shown.contains("Fortress"));
        assertFalse(shown.toString(), shown.contains("The Courier"));

        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(10000);
        assertFalse(server.getAccount(LOGIN).getFavourites("start").contains("701"));
    }

    /**
     * Without a Start subscription "watch" opens the subscription notice and no player;
     * the trailer plays.
     */
    @Test
    public void watchStaysGatedTrailerPlays() {
        Activity details = openDetails(R.string.films_slide, "The Courier")[1];
        assertFalse(Account.hasStartSub());

        click(details, details.getString(R.string.start_plus_only));
        assertNull(AppHost.nextStarted());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());

        click(details, details.getString(R.string.trailer));
        Intent play = AppHost.nextStarted();
        assertEquals(PlayerVodActivity.class.getName(), play.getComponent().getClassName());
        PlayerVodActivity player = (PlayerVodActivity) AppHost.launch(play);
        com.google.android.exoplayer2.Player exo = player.getPlayer();
        String uris = ((com.google.android.exoplayer2.SimpleExoPlayer) exo).getMediaSource().getUris().toString();
        assertTrue(uris, uris.contains("trailer702.m3u8"));
        assertEquals(com.google.android.exoplayer2.Player.STATE_READY, exo.getPlaybackState());
    }

    /** A serial lists its seasons; a season opens the list of its episodes. */
    @Test
    public void seasonOpensEpisodeList() {
        Activity details = openDetails(R.string.serials_slide, "The Empress")[1];
        List<String> shown = allTexts(details);
        assertTrue(shown.toString(), shown.contains("Season 1") && shown.contains("Season 2"));
        assertTrue(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite).isVisible());

        click(details, "Season 1");
        Intent intent = AppHost.nextStarted();
        assertEquals(StartSeriesActivity.class.getName(), intent.getComponent().getClassName());
        shown = allTexts(AppHost.launch(intent));
        assertTrue(shown.toString(), shown.contains("Episode 1") && shown.contains("Episode 2"));
    }
}

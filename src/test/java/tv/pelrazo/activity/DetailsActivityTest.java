package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

import exo.mobile.PlayerVodActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.CatalogueTestBase;
import tv.pelrazo.account.RealmStore;
import tv.polbox.mobile.R;

public class DetailsActivityTest extends CatalogueTestBase {

    /** Opens the film from the "Movies" list as the user does and returns its details screen. */
    static Activity openDetails(int navId, String film) {
        MainActivity main = openSection(navId);
        click(main, film);
        Intent details = AppHost.nextStarted();
        return AppHost.launch(details);
    }

    /** Picks the heart in the details toolbar. */
    static void toggleFavourite(Activity details) {
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        AppHost.settle(10000);
    }

    /** The details show the film; the heart adds it on the server and locally, and removes it again. */
    @Test
    public void detailsShowFilmAndHeartTogglesFavourite() {
        Activity details = openDetails(R.id.nav_movies_popular, "Laughing Matters");
        List<String> shown = screen(details);
        assertTrue(shown.toString(), shown.contains("Laughing Matters") && shown.contains("USA")
                && shown.contains("J. Reed"));
        boolean before = server.getAccount(LOGIN).getFavourites("vod").contains("1002");

        toggleFavourite(details);
        assertEquals(!before, server.getAccount(LOGIN).getFavourites("vod").contains("1002"));
        assertEquals(!before, RealmStore.getFavoriteVideo(1002) != null);

        toggleFavourite(details);
        assertEquals(before, server.getAccount(LOGIN).getFavourites("vod").contains("1002"));
        assertEquals(before, RealmStore.getFavoriteVideo(1002) != null);
    }

    /**
     * "Watch" asks for the file's stream and plays the advert first, then the film,
     * which shows its length; a drag across the screen seeks inside it.
     */
    @Test
    public void watchPlaysAdvertThenFilm() {
        Activity details = openDetails(R.id.nav_movies_popular, "Laughing Matters");
        click(details, details.getString(R.string.watch));

        Intent play = AppHost.nextStarted();
        assertEquals(PlayerVodActivity.class.getName(), play.getComponent().getClassName());
        PlayerVodActivity player = (PlayerVodActivity) AppHost.launch(play);
        assertFalse(player.isFinishing());
        com.google.android.exoplayer2.Player exo = player.getPlayer();
        String uris = ((com.google.android.exoplayer2.SimpleExoPlayer) exo).getMediaSource().getUris().toString();
        assertTrue(uris, uris.matches(".*ad_vod\\.m3u8.*vod5002\\.m3u8.*"));

        // The advert plays to its end, then the film: 92 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(exo.getDuration()));
        AppHost.settle(3000);
        assertEquals(1, exo.getCurrentWindowIndex());
        assertEquals("1:32:00", ((TextView) player.findViewById(R.id.exo_duration)).getText().toString());

        PhoneScreens.dragAcross(player, 0.1f, 0.9f);
        assertEquals(1, exo.getCurrentWindowIndex());
        assertTrue(String.valueOf(exo.getCurrentPosition()), exo.getCurrentPosition() > 10000 && exo.getCurrentPosition() < exo.getDuration());
    }
}

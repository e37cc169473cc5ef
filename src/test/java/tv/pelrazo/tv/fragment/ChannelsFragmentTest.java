/*
 * Tests the Channels card of the TV home against the test server. The first test checks the group
 * rows and the channel_list request. The second walks a protected channel through a refused and
 * then an accepted parental code. enterCode works on whatever AlertDialog was shown last, so each
 * call has to follow the click that opens the code dialog.
 */
package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import exo.tv.PlaybackActivity;
import tv.pelrazo.AppHost;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.tv.TvTestBase;
import tv.polbox.mobile.R;

public class ChannelsFragmentTest extends TvTestBase {

    /** The home's Channels card lists one row per server group with its channels. */
    @Test
    public void channelsCardShowsGroupsWithChannels() {
        Activity home = openChannels();

        List<String> shown = screen(home);
        assertTrue(shown.toString(), shown.contains("General"));
        assertTrue(shown.toString(), shown.contains("Films"));
        assertTrue(find(home.getWindow().getDecorView(), "First Channel") != null);
        assertTrue(server.getCalls().contains("POST /api/channel_list"));
    }

    /** A protected channel asks for the parental code before anything plays; a refused code asks again, the right code plays it. */
    @Test
    public void protectedChannelAsksForCode() {
        Activity home = openChannels();
        click(home, "Night Cinema");
        // No intent may start before the code is given, so the click alone must only open the
        // dialog.
        assertNull(AppHost.nextStarted());

        enterCode("0000");
        assertEquals(home.getResources().getStringArray(R.array.errors)[16], ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        // The channel is clicked again so that enterCode finds a new code dialog for the second
        // attempt.
        click(home, "Night Cinema");
        enterCode("1111");
        Intent started = AppHost.nextStarted();
        assertEquals(PlaybackActivity.class.getName(), started.getComponent().getClassName());
        // The playback intent carries the channel as a Parcelable; id 202 and the ch202 stream
        // path tie it to the clicked channel.
        Channel channel = started.getParcelableExtra("channel");
        assertEquals(202, channel.getId());
        assertTrue(channel.getUrl(), channel.getUrl().endsWith("/media/ch202.m3u8"));
    }

    /** Types the code into the code dialog on screen and presses OK. */
    private static void enterCode(String code) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ch_password)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 10-second settle gives the code check time to finish before the caller asserts.
        AppHost.settle(10000);
    }
}

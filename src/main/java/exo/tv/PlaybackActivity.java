/*
 * Hosts TV playback. onCreate picks a playback fragment from the intent's type extra and installs
 * it in the playback container; a missing or unknown type gets PlaybackChannelFragment. The
 * activity keeps the screen on and holds RealmStore open from onCreate until onDestroy. Fragments
 * call back into it to show a short-lived position overlay, toggle the chevrons and build a debug
 * text helper, all through a lazily filled view cache. D-pad left and right presses are forwarded
 * to the chosen fragment.
 */
package exo.tv;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.app.VideoTVFragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;

import java.util.HashMap;

import tv.polbox.mobile.R;
import tv.pelrazo.account.RealmStore;

public final class PlaybackActivity extends FragmentActivity {
    /**
     * A single shared instance lets showOverlayInfo cancel a pending hide before it schedules a
     * new one.
     */
    private final Runnable hideOverlayRunnable = new OverlayInfoHider(this);
    /**
     * Created on the first lookup; the keys are boxed view ids.
     */
    private HashMap viewCache;
    private VideoTVFragment playbackFragment;

    public final VideoTVFragment getPlaybackFragment() {
        return playbackFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        VideoTVFragment fragment;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RealmStore.open();

        String type = getIntent().getStringExtra("type");
        if (type != null) {
            switch (type) {
                case "vod_kartina":
                    fragment = new VodFragment();
                    break;
                case "vod_ivi":
                    fragment = new PlaybackIviFragment();
                    break;
                case "vod_start":
                    fragment = new SeriesFragment();
                    break;
                case "vod_megogo":
                    fragment = new MegogoFragment();
                    break;
                default:
                    fragment = new PlaybackChannelFragment();
                    break;
            }
        } else
            fragment = new PlaybackChannelFragment();

        // Kept so that key handling can forward D-pad presses to whichever fragment was chosen.
        playbackFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.playback, fragment).commit();
    }

    /**
     * Each call shows the text and restarts a one-second hide timer, so repeated calls keep the
     * overlay visible until one second after the last call. The pending hide is cancelled only if
     * it was posted to this same handler.
     */
    public final void showOverlayInfo(Handler handler, String posText) {
        TextView textView = (TextView) findViewCached(R.id.overlayInfoView);
        textView.setVisibility(View.VISIBLE);
        textView.setText(posText);
        handler.removeCallbacks(hideOverlayRunnable);
        handler.postDelayed(hideOverlayRunnable, 1000);
    }

    public final DebugTextViewHelper createDebugHelper(SimpleExoPlayer player) {
        return new DebugTextViewHelper(player, (TextView) findViewCached(R.id.debugView));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            playbackFragment.onDpad(true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right is not forwarded while a visible fragment occupies the date_picker slot, which
            // leaves that press to the picker; left is always forwarded.
            Fragment datePicker = getSupportFragmentManager().findFragmentById(R.id.date_picker);
            if (datePicker == null || !datePicker.isVisible()) {
                playbackFragment.onDpad(false);
            }
        }

        // After being forwarded, the key still reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        RealmStore.close();
    }

    public final void setChevronsVisible(boolean visible) {
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewCached(R.id.leftChevron);
        appCompatImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        appCompatImageView = (AppCompatImageView) findViewCached(R.id.rightChevron);
        appCompatImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A view that is not found is cached as null. Because a null entry fails the check below, that
     * id is searched again on each call until the view exists.
     */
    public final View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}

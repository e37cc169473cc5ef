package tv.pelrazo.tv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.tv.activity.AccountTVActivity;
import tv.polbox.mobile.R;

/** Base of the TV tests: turns the TV UI on, logs in and clicks the views the user would. */
@org.robolectric.annotation.Config(qualifiers = "w1920dp-h1080dp-land")
public abstract class TvTestBase extends AppTestBase {

    /** Turns the TV UI on, logs in with the saved account and returns the TV home. */
    protected static Activity openTvHome() {
        PolboxApp.getSharedPrefs().edit()
                .putBoolean(PolboxApp.getInstance().getString(R.string.tv_ui_key), true).commit();
        saveCredentials();
        return launchFollowing(AccountTVActivity.class);
    }

    /** Turns the TV UI off again: the app keeps its preferences object in a static field across tests. */
    @org.junit.After
    public void turnTvUiOff() {
        PolboxApp.getSharedPrefs().edit()
                .putBoolean(PolboxApp.getInstance().getString(R.string.tv_ui_key), false).commit();
    }

    /** Clicks the card (else the view) that shows the text, through its nearest clickable parent, and settles. */
    protected static void click(Activity activity, String text) {
        View view = findCard(activity.getWindow().getDecorView(), text);
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + screen(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(10000);
    }

    /** The first view whose text equals the text (a card's title shows only while it is selected). */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first leanback card whose title equals the text. */
    protected static View findCard(View view, String text) {
        if (view instanceof androidx.leanback.widget.BaseCardView) {
            return find(view, text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findCard(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app's clock run on by ms (delayed tasks fall due), then settles. */
    protected static void pass(long ms) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        AppHost.settle(10000);
    }

    /** Opens the TV home's Channels card and returns the home. */
    protected static Activity openChannels() {
        Activity home = openTvHome();
        click(home, home.getString(R.string.channels));
        return home;
    }

    /** Launches the activity that the app asked to start last, or fails. */
    protected static Activity launchStarted() {
        android.content.Intent intent = AppHost.nextStarted();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return AppHost.launch(intent);
    }

    /**
     * The addresses that the player of a TV VOD player screen was prepared with (an advert first),
     * once it plays them. The screen's fragment keeps its player to itself.
     */
    protected static String playedUris(Activity screen) {
        try {
            java.lang.reflect.Field field = exo.tv.PlaybackVideoFragment.class.getDeclaredField("player");
            field.setAccessible(true);
            com.google.android.exoplayer2.SimpleExoPlayer player = (com.google.android.exoplayer2.SimpleExoPlayer)
                    field.get(((exo.tv.PlaybackActivity) screen).getPlaybackFragment());
            int state = player.getPlaybackState();
            if (!player.getPlayWhenReady() || (state != com.google.android.exoplayer2.Player.STATE_BUFFERING
                    && state != com.google.android.exoplayer2.Player.STATE_READY)) {
                throw new AssertionError("the player does not play: state " + state);
            }
            return player.getMediaSource().getUris().toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server calls made since the mark. */
    protected static java.util.List<String> callsSince(int mark) {
        java.util.List<String> calls = server.getCalls();
        return calls.subList(mark, calls.size());
    }
}

package tv.pelrazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.activity.MainActivity;
import tv.polbox.mobile.R;

/**
 * Base of the catalogue tests: logs in from the launcher, opens a drawer section as the user does
 * and clicks the views that show a text.
 */
public abstract class CatalogueTestBase extends AppTestBase {

    /** Logs in with the saved credentials and picks the drawer item; returns the main screen. */
    protected static MainActivity openSection(int navId) {
        saveCredentials();
        MainActivity main = (MainActivity) launchFollowing(AccountActivity.class);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        AppHost.settle(10000);
        return main;
    }

    /** Clicks the first shown view with this text, or its nearest clickable parent. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + screen(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(10000);
    }

    /** Lets the answers arrive, then runs the frames (layout passes) that are due in the next second. */
    protected static void frames() {
        AppHost.settle(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.settle(10000);
    }

    /**
     * The texts that the pager's current page shows (the host draws no frames, so the page may
     * not have scrolled into sight yet).
     */
    protected static java.util.List<String> page(Activity activity) {
        frames();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // A frame's layout pass, in case the host let the pager's new page wait for one.
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(((androidx.fragment.app.Fragment) page).getView(), texts);
        return texts;
    }

    /** The texts of every shown view, scrolled out of sight or not. */
    protected static java.util.List<String> allTexts(Activity activity) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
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

    /**
     * Ends the pager's smooth scroll to the page it has switched to, as the frames of a screen
     * would: the host draws no frames, so the scroller is moved to its end here.
     */
    protected static void finishPaging(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        frames();
        pager.computeScroll();
        frames();
    }

    /** Types the query into the toolbar's search view and sends it, as the keyboard's search key does. */
    protected static void search(MainActivity main, String query) {
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        android.view.MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) item.getActionView();
        finishPaging(main);
        androidx.appcompat.widget.SearchView.SearchAutoComplete text = searchView.findViewById(R.id.search_src_text);
        text.setText(query);
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(10000);
    }

    /** The calls the server received after the first `from` ones. */
    protected static java.util.List<String> callsSince(int from) {
        java.util.List<String> calls = server.getCalls();
        return calls.subList(from, calls.size());
    }
}

package tv.pelrazo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.google.android.material.navigation.NavigationView;

import java.util.function.Predicate;

import tv.polbox.mobile.R;

/**
 * What a user does on the screens in the tests: finds the shown view with a text, clicks it, and
 * picks an item of the phone home drawer.
 */
public final class ScreenActions {

    private ScreenActions() {
    }

    /** The shown text view whose text equals the given one, or null. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows the text, or the first of its parents that takes clicks. */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\": " + AppHost.screen(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(10000);
    }

    /** Picks the item with the id in the drawer of the phone home screen, then lets it settle. */
    public static void pickDrawerItem(Activity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        AppHost.settle(10000);
    }

    /**
     * Moves the selection of a TV browse screen to the first card that matches, as the D-pad
     * does, and presses it.
     */
    public static void pressBrowseItem(BrowseSupportFragment browse, Predicate<Object> match) {
        ObjectAdapter rows = browse.getAdapter();
        for (int r = 0; r < rows.size(); r++) {
            ObjectAdapter cards = ((ListRow) rows.get(r)).getAdapter();
            for (int c = 0; c < cards.size(); c++) {
                if (match.test(cards.get(c))) {
                    ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(c);
                    task.setItemTask(new Presenter.ViewHolderTask() {
                        @Override
                        public void run(Presenter.ViewHolder holder) {
                            holder.view.performClick();
                        }
                    });
                    browse.setSelectedPosition(r, false, task);
                    AppHost.settle(10000);
                    return;
                }
            }
        }
        throw new AssertionError("no card matches");
    }

    /** Selects the first item of a TV grid screen that matches and presses it. */
    public static void pressGridItem(VerticalGridSupportFragment grid, Predicate<Object> match) {
        ObjectAdapter items = grid.getAdapter();
        for (int i = 0; i < items.size(); i++) {
            if (match.test(items.get(i))) {
                grid.setSelectedPosition(i);
                AppHost.settle(3000);
                VerticalGridView view = grid.getView().findViewById(androidx.leanback.R.id.browse_grid);
                ((ItemBridgeAdapter.ViewHolder) view.findViewHolderForAdapterPosition(i)).getViewHolder().view.performClick();
                AppHost.settle(10000);
                return;
            }
        }
        throw new AssertionError("no item matches");
    }
}

/*
 * RecyclerView of days that, on a D-pad left press from the first visible day, scrolls one day
 * back before the normal key handling runs. This lets focus move to a day that was off screen.
 */
package tv.pelrazo.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DateRecyclerView extends RecyclerView {
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
            View focused = this.getFocusedChild();
            if (focused != null) {
                int pos = this.getChildAdapterPosition(focused);
                // The layout manager must be a CenterLayoutManager, or this cast throws.
                CenterLayoutManager manager = (CenterLayoutManager) this.getLayoutManager();
                // Reveal the previous day when focus sits on the first visible one
                if (manager.findFirstVisibleItemPosition() == pos && pos > 0) {
                    // The pos > 0 check stops at day zero; for example, focus on first visible
                    // position 5 scrolls to position 4.
                    manager.scrollToPosition(pos - 1);
                }
            }
        }
        // Every key, including a handled left press, still goes through the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    public DateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

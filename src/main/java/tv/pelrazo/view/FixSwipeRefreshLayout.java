/*
 * SwipeRefreshLayout that stops intercepting a touch gesture once it has moved sideways past the
 * touch slop. Horizontally scrolling children keep such gestures, while vertical pulls still reach
 * the refresh handling.
 */
package tv.pelrazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FixSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private boolean dragging;
    private int touchSlop;

    public FixSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start X and clears the drag latch.
                downX = MotionEvent.obtain(ev).getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal drags are left to the children
                float xDiff = Math.abs(ev.getX() - downX);
                // Once latched, the rest of the gesture is left alone even if the finger drifts
                // back; for example, with a slop of 16 px a 20 px sideways move latches it.
                if (dragging || xDiff > touchSlop) {
                    dragging = true;
                    return false;
                }
        }
        // Down events, small moves and every other action still go through the default
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}

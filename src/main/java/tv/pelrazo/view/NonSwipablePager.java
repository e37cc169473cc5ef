/*
 * ViewPager that ignores all touch input, so users cannot swipe between pages; pages change only
 * from code, such as setCurrentItem.
 */
package tv.pelrazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NonSwipablePager extends ViewPager {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both handlers leaves touches unconsumed for other views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public NonSwipablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

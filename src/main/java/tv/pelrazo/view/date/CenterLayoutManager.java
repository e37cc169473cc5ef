/*
 * LinearLayoutManager whose smooth scrolls end with the target item centred rather than snapped to
 * an edge. smoothScrollToPosition starts a CenterSmoothScroller, and that scroller's distance
 * calculation lines up the two centres.
 */
package tv.pelrazo.view.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    static final class CenterSmoothScroller extends LinearSmoothScroller {

        // Aligns the child's center with the center of the box
        @Override
        public final int calculateDtToFit(int childStart, int childEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a box from 0 to 1000 has centre 500 and a child from 100 to 200 has centre
            // 150, so dt is 350 and the child moves 350 px toward the end; snapPreference is not
            // used.
            return (boxStart + (boxEnd - boxStart) / 2) - (childStart + (childEnd - childStart) / 2);
        }

        CenterSmoothScroller(Context context) {
            super(context);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built for every call and aimed at the requested position.
        RecyclerView.SmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, RecyclerView.HORIZONTAL, false);
    }

    public CenterLayoutManager(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}

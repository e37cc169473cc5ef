/*
 * Smooth scroller for the channel grid that brings the target row to the top edge rather than to
 * whichever edge is nearer.
 */
package tv.pelrazo.fragments.player.epg;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

final class TopSnapScroller extends LinearSmoothScroller {

    private ChannelsPlayerFragment fragment;

    TopSnapScroller(ChannelsPlayerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final int getVerticalSnapPreference() {
        // SNAP_TO_START aligns the target's top with the list's top, whether it starts above or
        // below the visible area.
        return LinearSmoothScroller.SNAP_TO_START;
    }
}

/*
 * Handles taps on rows of the channel list: when the tapped child is a Channel, the fragment
 * requests its stream URL. Returning false leaves the list's default child-click handling in
 * place.
 */
package tv.pelrazo.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import tv.pelrazo.entities.Channel;

final class TvChildClickListener implements ExpandableListView.OnChildClickListener {

    private TvFragment fragment;

    TvChildClickListener(TvFragment parent) {
        fragment = parent;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view,
                                int groupPosition, int childPosition, long id) {
        Object object = fragment.adapter.getChild(groupPosition, childPosition);
        if (object instanceof Channel) fragment.requestStreamUrl((Channel) object);
        return false;
    }
}

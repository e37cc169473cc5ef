/*
 * Feeds an expandable list with channel groups as parent rows and their channels as child rows,
 * both read from a private copy of the group list. Each child row shows the channel's name, icon,
 * current programme with its time range, an archive marker and a record icon. Taps on the record
 * icon go through ChannelClickListener to the fragment's showTimeline. New data comes in through
 * setGroups, which refreshes the list.
 */
package tv.pelrazo.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Group;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.fragments.TvFragment;

public final class ChannelGroupAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor and setGroups copy into this list, so later changes to the caller's list do
     * not show until setGroups is called again.
     */
    private final ArrayList<Group> groups = new ArrayList();
    /**
     * Package-visible so ChannelClickListener can reach showTimeline; it is also the owner passed
     * to Glide for icon loads.
     */
    final TvFragment fragment;

    public ChannelGroupAdapter(TvFragment fragment, ArrayList<Group> groups) {
        this.fragment = fragment;
        this.groups.addAll(groups);
    }

    public final void setGroups(ArrayList<Group> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy, so changing it without notifyDataSetChanged
     * leaves the shown rows out of step.
     */
    public final ArrayList<Group> getGroups() {
        return this.groups;
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getChannels().size();
    }

    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getChannels().get(childPosition);
    }

    /**
     * Ids are plain positions, so child 0 of group 1 and child 0 of group 4 both get id 0;
     * hasStableIds returns false to match.
     */
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled row may arrive here, so every field below is set again on each call.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.group_layout, null);
        }
        Group group = (Group)this.getGroup(groupPosition);
        ((TextView)view.findViewById(R.id.name)).setText(group.getName());
        return view;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.child_layout, null);
        }
        Channel channel = (Channel)this.getChild(groupPosition, childPosition);
        int timeOffset = ChannelUtils.getTimeOffset(channel);
        TextView nameView = (TextView)view.findViewById(R.id.name);
        TextView programView = (TextView)view.findViewById(R.id.tvChild_program);
        TextView cameraView = (TextView)view.findViewById(R.id.tvChild_camera);
        ImageView iconView = (ImageView)view.findViewById(R.id.ivChild);
        View recordView = view.findViewById(R.id.ivChild_record);
        nameView.setText(channel.getName());
        Glide.with(this.fragment).load(channel.getIcon()).transition(DrawableTransitionOptions.withCrossFade()).into(iconView);
        // Builds one styled line: the time range in orange, two non-breaking spaces, then the
        // programme name, all parsed as HTML.
        programView.setText(Html.fromHtml("<font color=\"#ff6600\">"
                + DateFormatter.formatTimeRange(channel.getEpgStart(), channel.getEpgEnd(), timeOffset)
                + "</font>&nbsp;&nbsp;" + channel.getEpgProgname()));
        // INVISIBLE hides the icon but keeps its space in the row layout.
        cameraView.setVisibility(channel.hasArchive() ? View.VISIBLE : View.INVISIBLE);
        // A new listener is made on each bind because a recycled row may now show a different
        // channel, and the old listener would open the wrong timeline.
        recordView.setOnClickListener(new ChannelClickListener(this, channel));
        recordView.setVisibility(!channel.hasTimeLine() ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

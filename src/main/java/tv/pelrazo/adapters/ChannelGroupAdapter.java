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

/**
 * Expandable list of channel groups; each group's channels are its children.
 */
public final class ChannelGroupAdapter extends BaseExpandableListAdapter {
    /**
     * Filled from copies of the caller's lists, which are never held directly.
     */
    private final ArrayList<Group> groups = new ArrayList();
    final TvFragment fragment;

    public ChannelGroupAdapter(TvFragment fragment, ArrayList<Group> arrayList) {
        this.fragment = fragment;
        this.groups.addAll(arrayList);
    }

    public final void setGroups(ArrayList<Group> arrayList) {
        this.groups.clear();
        this.groups.addAll(arrayList);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changing it skips notifyDataSetChanged.
     */
    public final ArrayList<Group> getGroups() {
        return this.groups;
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final int getChildrenCount(int n) {
        return this.groups.get(n).getChannels().size();
    }

    public final Object getGroup(int n) {
        return this.groups.get(n);
    }

    public final Object getChild(int n, int n2) {
        return this.groups.get(n).getChannels().get(n2);
    }

    public final long getGroupId(int n) {
        return n;
    }

    /**
     * Ids are positions only, and child ids repeat across groups, which is why hasStableIds
     * returns false.
     */
    public final long getChildId(int n, int n2) {
        return (long)n2;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final View getGroupView(int n, boolean bl, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.group_layout, null);
        }
        Group group = (Group)this.getGroup(n);
        ((TextView)view.findViewById(R.id.name)).setText(group.getName());
        return view;
    }

    /**
     * Views are recycled, so every field and the click listener are reset on each bind.
     */
    public final View getChildView(int n, int n2, boolean bl, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.child_layout, null);
        }
        Channel channel = (Channel)this.getChild(n, n2);
        int timeOffset = ChannelUtils.getTimeOffset(channel);
        TextView nameView = (TextView)view.findViewById(R.id.name);
        TextView programView = (TextView)view.findViewById(R.id.tvChild_program);
        TextView cameraView = (TextView)view.findViewById(R.id.tvChild_camera);
        ImageView iconView = (ImageView)view.findViewById(R.id.ivChild);
        View recordView = view.findViewById(R.id.ivChild_record);
        nameView.setText(channel.getName());
        // Glide.with(fragment) ties the image load to the fragment's lifecycle.
        Glide.with(this.fragment).load(channel.getIcon()).transition(DrawableTransitionOptions.withCrossFade()).into(iconView);
        // The time range is shown in orange, then two non-breaking spaces, then the programme
        // name, which is parsed as HTML too.
        programView.setText(Html.fromHtml("<font color=\"#ff6600\">"
                + DateFormatter.formatTimeRange(channel.getEpgStart(), channel.getEpgEnd(), timeOffset)
                + "</font>&nbsp;&nbsp;" + channel.getEpgProgname()));
        // 4 is INVISIBLE, which hides the icon but keeps its space in the row layout.
        cameraView.setVisibility(channel.hasArchive() ? 0 : 4);
        recordView.setOnClickListener(new ChannelClickListener(this, channel));
        recordView.setVisibility(!channel.hasTimeLine() ? 4 : 0);
        return view;
    }

    public final boolean isChildSelectable(int n, int n2) {
        return true;
    }
}

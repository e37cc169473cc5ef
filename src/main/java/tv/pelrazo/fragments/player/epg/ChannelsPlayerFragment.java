/*
 * Lists the TV item's channel groups as expandable sections in a three-column grid. onViewCreated
 * builds the sections from ChannelController.groupsFor and records the section holding the
 * parent's watched channel. scrollToSelected later snaps that section to the top, toggles it and
 * forgets it. Tapping a channel hands it to the parent's showChannel, and onClick snaps any
 * clicked row to the top. Each time the grid is shown again, onHiddenChanged brings a favourites
 * section at position 0 in line with the current groups.
 */
package tv.pelrazo.fragments.player.epg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;

import java.util.List;

import exo.ChannelController;
import tv.polbox.mobile.R;
import tv.pelrazo.ui.player.items.ChannelPlayerItem;
import tv.pelrazo.ui.player.items.GroupItem;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Group;

public class ChannelsPlayerFragment extends Fragment implements View.OnClickListener, OnItemClickListener, ChannelsPlayerView {

    private RecyclerView recyclerView;
    private LinearSmoothScroller scroller;
    private GroupAdapter adapter;
    private RequestBuilder<Drawable> glideRequest;
    /**
     * Null until a section containing the watched channel is found; cleared again after the first
     * scrollToSelected.
     */
    private ExpandableGroup selectedGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_channels_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.channels_container);

        // A single scroller is reused for both header clicks and the jump to the watched group.
        scroller = new TopSnapScroller(this, getActivity());

        adapter = new GroupAdapter<>();
        // The grid manager below also has 3 columns and takes its span lookup from this adapter,
        // so item spans are measured against this count.
        adapter.setSpanCount(3);
        adapter.setOnItemClickListener(this);

        RequestOptions options = new RequestOptions().error(R.drawable.rounded_corners_epg_pressed);
        // One Glide request, with the error drawable and cross-fade, is shared by every channel
        // item.
        glideRequest = Glide.with(this).asDrawable().apply(options).transition(DrawableTransitionOptions.withCrossFade());
        List<Group> groups = getGroups();

        // remember the group of the currently watched channel to scroll to it later
        long id = ((ChannelPlayerFragment) getParentFragment()).getChannelId();
        for (Group group : groups) {
            // Sections are built without an expanded flag, so scrollToSelected's toggle is what
            // opens the watched one.
            ExpandableGroup section = new ExpandableGroup(new GroupItem(group, this));
            for (Channel channel : group.getChannels()) {
                // Only the first match is kept, so a channel in both favourites and its own group
                // marks the favourites section.
                if (selectedGroup == null && channel.getId() == id) {
                    selectedGroup = section;
                }
                section.add(new ChannelPlayerItem(channel, glideRequest, 3));
            }
            adapter.add(section);
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private List<Group> getGroups() {
        return ChannelController.groupsFor(((ChannelPlayerFragment) getParentFragment()).getTvItem());
    }

    @Override
    public void onClick(View v) {
        // The clicked view's position in the adapter becomes the scroll target.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        scroller.setTargetPosition(manager.getPosition(v));
        manager.startSmoothScroll(scroller);
    }

    @Override
    public final void scrollToSelected() {
        GroupAdapter adapter = (GroupAdapter) recyclerView.getAdapter();
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();

        // Yields a negative index when the section is no longer in the adapter; then no scroll
        // happens, but the section is still toggled.
        int index = adapter.getAdapterPosition(selectedGroup);
        if (index >= 0) {
            scroller.setTargetPosition(index);
            manager.startSmoothScroll(scroller);
        }
        selectedGroup.onToggleExpanded();
        // Cleared so later calls have no pending jump.
        selectedGroup = null;
    }

    @Override
    public final void onItemClick(@NonNull Item item, @NonNull View view) {
        // Hands the tapped channel to the parent, which switches to the EPG panel on phones and
        // opens the channel.
        Channel channel = ((ChannelPlayerItem) item).getChannel();
        ((ChannelPlayerFragment) getParentFragment()).showChannel(channel);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // adapter is null until onViewCreated has run.
        if (!hidden && adapter != null) {
            List<Group> groups = getGroups();
            // Item 0 is the header of the first section, favourites or not.
            GroupItem previous = (GroupItem) adapter.getItem(0);
            Group current = groups.get(0);
            // Only a Favorites section (group id 0) is rebuilt: it comes at the top with the first
            // favourite and goes with the last one. It is replaced only when its size less one
            // differs from the group's channel count. For example, 11 against 10 channels means
            // nothing changed, so the method returns early.
            boolean hadFavorites = previous.getGroup().getId() == 0;
            if (current.getId() != 0) {
                if (hadFavorites) adapter.removeGroup(0);
                return;
            }
            if (hadFavorites && previous.expandable.getGroupCount() - 1 == current.getChannels().size()) {
                return;
            }
            // Takes the expanded state of whatever section was first, so new favourites that push
            // down a collapsed group start collapsed too.
            ExpandableGroup newSection = new ExpandableGroup(new GroupItem(groups.get(0), this), previous.expandable.isExpanded());
            // The watched channel's group may be the one replaced: the pending jump goes to its
            // new section.
            if (hadFavorites && selectedGroup == previous.expandable) selectedGroup = newSection;

            for (Channel channel : groups.get(0).getChannels()) {
                newSection.add(new ChannelPlayerItem(channel, glideRequest, 3));
            }

            if (hadFavorites) adapter.removeGroup(0);
            // The rebuilt favourites section is inserted above every other group.
            adapter.add(0, newSection);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public final Fragment asFragment() {
        return this;
    }
}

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

import com.a.a.g.d_2;
import com.a.a.i_2;
import com.c.a.b_2;
import com.c.a.e;
import com.c.a.i;
import com.c.a.k;

import java.util.List;

import exo.ChannelController;
import tv.polbox.mobile.R;
import tv.pelrazo.ui.player.items.ChannelPlayerItem;
import tv.pelrazo.ui.player.items.GroupItem;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Group;

/**
 * Grid of channel groups shown next to the EPG list. Every parent call casts to
 * ChannelPlayerFragment, so it must be hosted there.
 */
public class ChannelsPlayerFragment extends Fragment implements View.OnClickListener, k, ChannelsPlayerView {

    private RecyclerView recyclerView;
    private LinearSmoothScroller scroller;
    private e adapter;
    private i_2<Drawable> glideRequest;
    private b_2 selectedGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_channels_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.channels_container);

        // One scroller is reused for every smooth scroll. Each use only resets its target
        // position.
        scroller = new TopSnapScroller(this, getActivity());

        adapter = new e<>();
        adapter.a(3);
        adapter.a(this);

        d_2 options = new d_2().b(R.drawable.rounded_corners_epg_pressed);
        glideRequest = com.a.a.c_2.a(this).e().a(options).a(com.a.a.c.d.c.c_2.c());
        List<Group> groups = getGroups();

        // remember the group of the currently watched channel to scroll to it later
        long id = ((ChannelPlayerFragment) getParentFragment()).getChannelId();
        // Only the first group containing the watched channel's id is kept. A channel listed in
        // several groups scrolls to its first group.
        for (Group group : groups) {
            b_2 section = new b_2(new GroupItem(group, this));
            for (Channel channel : group.getChannels()) {
                if (selectedGroup == null && channel.getId() == id) {
                    selectedGroup = section;
                }
                section.a(new ChannelPlayerItem(channel, glideRequest, 3));
            }
            adapter.b(section);
        }
        // The span count of 3 is the same value passed to the adapter and to each
        // ChannelPlayerItem above.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(adapter.a());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private List<Group> getGroups() {
        return ChannelController.groupsFor(((ChannelPlayerFragment) getParentFragment()).getTvItem());
    }

    @Override
    public void onClick(View v) {
        // A tapped view is smooth-scrolled so its row snaps to the top of the grid.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        scroller.setTargetPosition(manager.getPosition(v));
        manager.startSmoothScroll(scroller);
    }

    @Override
    public final void scrollToSelected() {
        e adapter = (e) recyclerView.getAdapter();
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();

        // A negative index means the group is no longer in the adapter, so no scroll happens. The
        // selection is cleared either way, so the jump runs at most once per selection.
        int index = adapter.a(selectedGroup);
        if (index >= 0) {
            scroller.setTargetPosition(index);
            manager.startSmoothScroll(scroller);
        }
        selectedGroup.c();
        selectedGroup = null;
    }

    @Override
    public final void a(@NonNull i item) {
        Channel channel = ((ChannelPlayerItem) item).getChannel();
        ((ChannelPlayerFragment) getParentFragment()).showChannel(channel);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && adapter != null) {
            List<Group> groups = getGroups();
            GroupItem previous = (GroupItem) adapter.b(0);
            Group current = groups.get(0);
            // The first section is rebuilt only when its size less one differs from the first
            // group's channel count. For example, 11 against 10 channels means nothing changed, so
            // the method returns early.
            if (previous.expandable.b() - 1 == current.getChannels().size()) {
                return;
            }
            b_2 newSection = new b_2(new GroupItem(groups.get(0), this), previous.expandable.a());

            for (Channel channel : groups.get(0).getChannels()) {
                newSection.a(new ChannelPlayerItem(channel, glideRequest, 3));
            }

            // Removing and reinserting at index 0 replaces only the first section. The other
            // sections keep their state.
            adapter.c(0);
            adapter.a(0, newSection);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public final Fragment asFragment() {
        return this;
    }
}

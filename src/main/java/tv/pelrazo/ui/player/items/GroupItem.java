/*
 * Header row for a group in the player list, paired with a Groupie ExpandableGroup. bind writes
 * the group name, sets the arrow from the group's expanded state and installs a fresh
 * GroupClickListener. On a tap that listener toggles the group, calls updateIcon to redraw the
 * arrow without a rebind, and then hands the click to the constructor's listener. getGroup and
 * getClickListener expose the stored values to callers and to that listener.
 */
package tv.pelrazo.ui.player.items;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

import com.xwray.groupie.ViewHolder;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Group;

/**
 * Group header row. Its arrow icon follows expandable.isExpanded(), and clicks are passed
 * on to the listener given at construction.
 */
public final class GroupItem extends BaseItem implements com.xwray.groupie.ExpandableItem {
    /**
     * Assigned through setExpandableGroup. Bind, updateIcon and the click listener all read it, so it must be
     * set before the first bind or click.
     */
    public com.xwray.groupie.ExpandableGroup expandable;
    private final Group group;
    private final View.OnClickListener clickListener;

    public final Group getGroup() {
        return group;
    }

    /**
     * Static accessor used by GroupClickListener, which cannot reach the private field directly.
     */
    public static final View.OnClickListener getClickListener(GroupItem item) {
        return item.clickListener;
    }

    @Override
    public final void bind(ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        TextView name = (TextView)holder.findViewById(R.id.name);
        Intrinsics.checkExpressionValueIsNotNull(name, "holder.name");
        name.setText(this.group.getName());
        // A new listener is set on each bind, replacing the one left on a recycled view, so the
        // tap always acts on the item bound last.
        holder.getContainerView().setOnClickListener(new GroupClickListener(this, holder));
        com.xwray.groupie.ExpandableGroup expandable = this.expandable;
        // Intrinsics throws UninitializedPropertyAccessException here when setExpandableGroup has
        // not run yet.
        if (expandable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expGroup");
        }
        boolean expanded = expandable.isExpanded();
        // Expanded shows the "less" arrow and collapsed shows the "more" arrow. updateIcon repeats
        // the same choice.
        int icon = expanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp;
        ((AppCompatImageView)holder.findViewById(R.id.icon)).setImageResource(icon);
    }

    /**
     * Groupie's ExpandableGroup passes itself here when this item is its header. Without that
     * call, bind and every click fail.
     */
    @Override
    public final void setExpandableGroup(com.xwray.groupie.ExpandableGroup onToggleListener) {
        Intrinsics.checkParameterIsNotNull(onToggleListener, "onToggleListener");
        this.expandable = onToggleListener;
    }

    /**
     * Called after onToggleExpanded, so it reads the new state and swaps the arrow in place.
     */
    public static final void updateIcon(GroupItem item, ItemViewHolder holder) {
        com.xwray.groupie.ExpandableGroup expandable = item.expandable;
        if (expandable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expGroup");
        }
        boolean expanded = expandable.isExpanded();
        int icon = expanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp;
        ((AppCompatImageView)holder.findViewById(R.id.icon)).setImageResource(icon);
    }

    @Override
    public final int getLayout() {
        return R.layout.category_player_layout;
    }

    public GroupItem(Group group, View.OnClickListener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(group, "group");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.group = group;
        this.clickListener = listener;
    }
}

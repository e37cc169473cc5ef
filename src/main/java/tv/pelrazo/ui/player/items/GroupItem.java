package tv.pelrazo.ui.player.items;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import c.d.b.f;

import com.c.a.l;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Group;

/**
 * Group header row. Its arrow icon follows the boolean from expandable.a(), and clicks are passed
 * on to the listener given at construction.
 */
public final class GroupItem extends BaseItem implements com.c.a.c_2 {
    /**
     * Assigned through a(b_2). Bind, updateIcon and the click listener all read it, so it must be
     * set before the first bind or click.
     */
    public com.c.a.b_2 expandable;
    private final Group group;
    private final View.OnClickListener clickListener;

    public static final View.OnClickListener getClickListener(GroupItem item) {
        return item.clickListener;
    }

    @Override
    public final void a(l viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        f.b(holder, "holder");
        TextView name = (TextView)holder.findViewById(R.id.name);
        f.a(name, "holder.name");
        name.setText(this.group.getName());
        // A fresh listener is attached on every bind, so it always holds the holder that is
        // currently showing this group.
        holder.a().setOnClickListener((View.OnClickListener)(new GroupClickListener(this, holder)));
        com.c.a.b_2 expandable = this.expandable;
        if (expandable == null) {
            f.a("expGroup");
        }
        boolean expanded = expandable.a();
        // The "less" arrow shows while expanded and the "more" arrow while collapsed.
        int icon = expanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp;
        ((AppCompatImageView)holder.findViewById(androidx.media.R.id.icon)).setImageResource(icon);
    }

    @Override
    public final void a(com.c.a.b_2 onToggleListener) {
        f.b(onToggleListener, "onToggleListener");
        this.expandable = onToggleListener;
    }

    /**
     * Uses the same icon rule as bind. The click listener calls it so the arrow changes without
     * waiting for a rebind.
     */
    public static final void updateIcon(GroupItem item, ItemViewHolder holder) {
        com.c.a.b_2 expandable = item.expandable;
        if (expandable == null) {
            f.a("expGroup");
        }
        boolean expanded = expandable.a();
        int icon = expanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp;
        ((AppCompatImageView)holder.findViewById(androidx.media.R.id.icon)).setImageResource(icon);
    }

    @Override
    public final int a() {
        return R.layout.category_player_layout;
    }

    /**
     * The listener runs after the group's own state and icon have been updated on each click.
     */
    public GroupItem(Group group, View.OnClickListener listener) {
        super();
        f.b(group, "group");
        f.b(listener, "listener");
        this.group = group;
        this.clickListener = listener;
    }
}

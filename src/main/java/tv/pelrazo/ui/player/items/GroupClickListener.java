package tv.pelrazo.ui.player.items;

import android.view.View;

import c.d.b.f;

final class GroupClickListener implements View.OnClickListener {
    private GroupItem item;
    private ItemViewHolder holder;

    @Override
    public final void onClick(View view) {
        com.c.a.b_2 expandable = item.expandable;
        if (expandable == null) {
            f.a("expGroup");
        }

        // c() runs before updateIcon so the icon reads the state after the call. The group's own
        // listener runs last.
        expandable.c();
        GroupItem.updateIcon(this.item, this.holder);
        GroupItem.getClickListener(this.item).onClick(view);
    }

    GroupClickListener(GroupItem item, ItemViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }
}

package tv.pelrazo.ui.player.items;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class GroupClickListener implements View.OnClickListener {
    private GroupItem item;
    private ItemViewHolder holder;

    @Override
    public final void onClick(View view) {
        com.xwray.groupie.ExpandableGroup expandable = item.expandable;
        if (expandable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expGroup");
        }

        // onToggleExpanded runs before updateIcon so the icon reads the state after the call. The group's own
        // listener runs last.
        expandable.onToggleExpanded();
        GroupItem.updateIcon(this.item, this.holder);
        GroupItem.getClickListener(this.item).onClick(view);
    }

    GroupClickListener(GroupItem item, ItemViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }
}

// Stand-in for Groupie's com.xwray.groupie.ExpandableGroup: a header row whose children show only while expanded.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup implements Group {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean isExpanded;
    private GroupDataObserver observer;

    public ExpandableGroup(Group expandableItem) {
        this(expandableItem, false);
    }

    /** The header (an ExpandableItem) is told its group, so it can toggle it. */
    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        this.parent = expandableItem;
        this.isExpanded = isExpanded;
        ((ExpandableItem) expandableItem).setExpandableGroup(this);
    }

    /**
     * Unlike Groupie, this stub does not register itself as an observer of the added group, so
     * rows a child adds or removes later are not passed on to the adapter.
     */
    public void add(Group group) {
        int start = getItemCount();
        children.add(group);
        if (isExpanded && observer != null) {
            observer.onItemRangeInserted(this, start, group.getItemCount());
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /** The header plus, while expanded, one per child group. */
    public int getGroupCount() {
        return isExpanded ? 1 + children.size() : 1;
    }

    /** Shows or hides the children and tells the adapter which rows came or went. */
    public void onToggleExpanded() {
        int before = getItemCount();
        isExpanded = !isExpanded;
        int after = getItemCount();
        if (observer != null) {
            if (after > before) {
                observer.onItemRangeInserted(this, before, after - before);
            } else if (before > after) {
                observer.onItemRangeRemoved(this, after, before - after);
            }
        }
    }

    private List<Group> visibleGroups() {
        List<Group> groups = new ArrayList<>();
        groups.add(parent);
        if (isExpanded) {
            groups.addAll(children);
        }
        return groups;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : visibleGroups()) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        int offset = position;
        for (Group group : visibleGroups()) {
            int size = group.getItemCount();
            if (offset < size) {
                return group.getItem(offset);
            }
            offset -= size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        observer = groupDataObserver;
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
        if (observer == groupDataObserver) {
            observer = null;
        }
    }
}

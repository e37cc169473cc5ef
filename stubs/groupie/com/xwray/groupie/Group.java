// Stand-in for Groupie's com.xwray.groupie.Group: a run of adapter items (one Item, or an ExpandableGroup).
package com.xwray.groupie;

public interface Group {

    /** How many adapter rows the group shows now. */
    int getItemCount();

    Item getItem(int position);

    void registerGroupDataObserver(GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(GroupDataObserver groupDataObserver);
}

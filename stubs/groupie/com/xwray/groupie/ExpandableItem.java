// Stand-in for Groupie's com.xwray.groupie.ExpandableItem: the header of an ExpandableGroup, given its group.
package com.xwray.groupie;

public interface ExpandableItem {

    void setExpandableGroup(ExpandableGroup onToggleListener);
}

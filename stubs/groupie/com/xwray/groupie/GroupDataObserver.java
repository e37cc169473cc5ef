// Stand-in for Groupie's com.xwray.groupie.GroupDataObserver: told when a group's rows come or go.
package com.xwray.groupie;

public interface GroupDataObserver {

    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);
}

// Stand-in for Groupie's com.xwray.groupie.OnItemClickListener: a click on an adapter row.
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(Item item, View view);
}

// Stand-in for Groupie's com.xwray.groupie.Item: one adapter row with its layout and binding.
package com.xwray.groupie;

import android.view.View;

public abstract class Item<VH extends ViewHolder> implements Group {

    /** The holder for a freshly inflated row of getLayout(). */
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    public abstract void bind(VH viewHolder, int position);

    /** The layout resource of the row; it is also the row's view type. */
    public abstract int getLayout();

    /** How many grid columns the row takes; a full row unless overridden. */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
        }
        return this;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
    }
}

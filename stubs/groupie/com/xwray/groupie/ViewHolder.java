// Stand-in for Groupie's com.xwray.groupie.ViewHolder: a RecyclerView holder that passes row clicks to the adapter's listener.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public ViewHolder(View rootView) {
        super(rootView);
    }

    /** Keeps the bound item and routes clicks on the row to the listener, when there is one. */
    void bind(Item item, final OnItemClickListener onItemClickListener) {
        this.item = item;
        if (onItemClickListener != null) {
            itemView.setOnClickListener(view -> onItemClickListener.onItemClick(this.item, view));
        } else {
            itemView.setOnClickListener(null);
        }
    }
}

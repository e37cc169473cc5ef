/*
 * Holds the programme items, the inflater and the item width shared by guide adapters, keeping its
 * own copy of the item list. updateItems replaces the list through a diff, so only changed rows
 * are notified. Subclasses bind the rows and may override setItemsForChannel, which does nothing
 * here.
 */
package tv.pelrazo.adapters.epg.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.EpgDiffCallback;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;

public abstract class EpgBaseAdapter<T extends EpgItemRealm> extends RecyclerView.Adapter {
    private final List<T> items;
    private final LayoutInflater inflater;
    private final int itemWidth;

    EpgBaseAdapter(Context context, List<T> items) {
        this.items = new ArrayList(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.item_size);
    }

    final View inflate(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public final void updateItems(List<T> newItems) {
        // The diff must run against the old contents before they are cleared. Dispatching after
        // the swap makes the notifications match the new list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new EpgDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }

    public final int getItemWidth() {
        return itemWidth;
    }

    public void setItemsForChannel(List<T> items, Channel channel) {

    }
}

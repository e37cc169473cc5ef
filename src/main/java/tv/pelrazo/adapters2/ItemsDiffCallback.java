/*
 * Tells DiffUtil how an old and a new list of catalogue items differ. DiffUtil first reads both
 * sizes, then asks pair by pair whether two positions hold the same item (same id) and whether
 * that item's shown title changed.
 */
package tv.pelrazo.adapters2;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import tv.pelrazo.common.MediaItem;

/**
 * Compares two lists of catalogue items: an item is the same when its id is, and unchanged when
 * its title is too.
 */
public final class ItemsDiffCallback extends DiffUtil.Callback {
    private final List<? extends MediaItem> oldItems;
    private final List<? extends MediaItem> newItems;

    public ItemsDiffCallback(List<? extends MediaItem> oldItems, List<? extends MediaItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // getId returns int, so == compares the id values.
        return oldItems.get(oldPosition).getId() == newItems.get(newPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        String oldTitle = oldItems.get(oldPosition).getTitle();
        String newTitle = newItems.get(newPosition).getTitle();
        // Two null titles count as unchanged, while one null and one set title count as changed.
        return oldTitle == null ? newTitle == null : oldTitle.equals(newTitle);
    }
}

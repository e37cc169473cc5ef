/*
 * Base RecyclerView adapter for MediaItem lists: it keeps its own list, inflates the subclass's
 * layout into an ItemViewHolder and leaves binding to subclasses. Each holder receives the
 * adapter's list object itself, so its click handler reads items as replaceItems and clear update
 * them in place. Clicks go to the ItemCallback with the clicked item and its poster view.
 */
package tv.pelrazo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.ItemsDiffCallback;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.common.MediaItem;

public abstract class BaseListAdapter<T extends MediaItem> extends RecyclerView.Adapter  {

    /**
     * The object is never reassigned, only cleared and refilled, which keeps the reference held by
     * every holder valid.
     */
    private final ArrayList<T> items;

    private final ItemCallback<T> binder;

    public BaseListAdapter(ItemCallback<T> binder, List<T> items) {
        // Copies the caller's list, so later changes to it do not reach the adapter without
        // replaceItems.
        this.items = new ArrayList<>(items);
        this.binder = binder;
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final void replaceItems(List<T> newItems) {
        // The diff is computed against the old contents before they are replaced, and dispatched
        // after the swap so the adapter reports the new size to RecyclerView.
        DiffUtil.DiffResult r = DiffUtil.calculateDiff(new ItemsDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        r.dispatchUpdatesTo(this);
    }

    public final T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected final void loadImage(String url, ImageView view) {
        // Without a binder no image is requested and the view keeps whatever it shows.
        if (binder != null) {
            binder.getImageLoader()
                    .load(url)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(view);
        }
    }

    protected abstract int getLayoutRes();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against its parent for layout parameters but not attached, since
        // RecyclerView attaches it itself.
        return new ItemViewHolder<>(
                LayoutInflater.from(parent.getContext())
                        .inflate(getLayoutRes(), parent, false),
                binder,
                items);
    }

    public static final class ItemViewHolder<T extends MediaItem> extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final TextView titleView;
        public final TextView descView;
        public final ImageView posterView;
        public final TextView yearView;
        public final ImageView starView;
        public final TextView ratingView;

        private final ArrayList<T> items;

        private final ItemCallback<T> listener;

        public ItemViewHolder(View itemView, ItemCallback<T> listener, ArrayList<T> items) {
            // findViewById returns null for ids absent from the subclass layout, so any of these
            // fields can be null.
            super(itemView);
            titleView = itemView.findViewById(R.id.movies_item_name);
            descView = itemView.findViewById(R.id.movies_item_desc);
            posterView = itemView.findViewById(R.id.poster);
            yearView = itemView.findViewById(R.id.year);
            starView = itemView.findViewById(R.id.star);
            ratingView = itemView.findViewById(R.id.rating_vod);
            this.listener = listener;
            this.items = items;

            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // A row being removed or not yet laid out has no position, and the tap is ignored.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(posterView, items.get(getAdapterPosition()));
            }
        }
    }
}

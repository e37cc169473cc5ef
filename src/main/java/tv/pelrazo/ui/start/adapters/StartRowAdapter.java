/*
 * Vertical start-screen list. With gallery items, position 0 is a ViewPager of gallery pages with
 * a circle indicator, and each later position is a titled horizontal RecyclerView of one row's
 * items. The gallery flag is fixed in the constructor. The view type, the item count and the
 * mapping from position to row all depend on it. Each bind builds a new inner adapter from the
 * shared callback.
 */
package tv.pelrazo.ui.start.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.start.StartVod;

/**
 * {@link RecyclerView.Adapter} for rows of {@link StartVod}, headed by a gallery pager when gallery items are given
 */
public final class StartRowAdapter<T extends MediaItem> extends RecyclerView.Adapter {
    private final ArrayList<StartVod> rows;
    private final ItemCallback<T> loader;
    private final ArrayList<T> galleryItems;
    /**
     * Pager height in pixels, from the start_pager_height dimension.
     */
    private final int galleryHeight;
    /**
     * Set only in the constructor. After clearAll empties both lists, a former gallery still
     * counts as one item.
     */
    private final boolean hasGallery;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder)viewHolder;
        if (rowViewHolder.getItemViewType() == 0) {
            if (!this.hasGallery) {
                rowViewHolder.itemView.setVisibility(View.GONE);
            } else {
                // Fixed pixel height applied to the pager on each bind.
                ViewGroup.LayoutParams layoutParams = rowViewHolder.pager.getLayoutParams();
                layoutParams.height = this.galleryHeight;
                rowViewHolder.pager.setLayoutParams(layoutParams);
                // A new GalleryAdapter on each bind, over this adapter's own copy of the gallery
                // items.
                rowViewHolder.pager.setAdapter(new GalleryAdapter<>(this.loader, this.galleryItems));
                rowViewHolder.indicator.setViewPager(rowViewHolder.pager);
            }

        } else {
            // The gallery takes the first position when present
            StartVod row = this.rows.get(this.hasGallery ? position - 1 : position);
            rowViewHolder.titleView.setText(row.getTitle());
            rowViewHolder.listView.setHasFixedSize(true);
            // A new horizontal layout manager and StartVodAdapter are set on each bind, so a
            // recycled row drops the previous row's items.
            rowViewHolder.listView.setLayoutManager(new LinearLayoutManager(rowViewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rowViewHolder.listView.setAdapter(new StartVodAdapter<>(this.loader, row.getItems()));
            // The inner list does not take part in nested scrolling with the outer list.
            rowViewHolder.listView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is the gallery and type 1 is a genre row. Without a gallery, every position is
        // type 1.
        return this.hasGallery && position == 0 ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        // For example, four rows plus a gallery give 5 items.
        return this.hasGallery ? this.rows.size() + 1 : this.rows.size();
    }

    public final void clearAll() {
        this.rows.clear();
        this.galleryItems.clear();
        this.notifyDataSetChanged();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 are produced, so the default of 0 is never inflated.
        int layoutRes = 0;
        switch(viewType) {
            case 0:
                layoutRes = R.layout.start_gallery_list_item;
                break;
            case 1:
                layoutRes = R.layout.start_genre_list_item;
        }

        // Inflated with no parent, so layout_ attributes on the layout's root are not applied from
        // the XML.
        View rowCard = View.inflate(parent.getContext(), layoutRes, null);

        return new RowViewHolder(rowCard);
    }

    public StartRowAdapter(ItemCallback<T> loader, List<StartVod> rows, List<T> galleryItems) {
        // Both lists are copied, so clearAll does not touch the caller's lists.
        this.rows = new ArrayList<>(rows);
        this.loader = loader;
        this.galleryItems = new ArrayList<>(galleryItems);
        this.galleryHeight = PolboxApp.getAppResources().getDimensionPixelSize(R.dimen.start_pager_height);
        this.hasGallery = !this.galleryItems.isEmpty();
    }

    /**
     * One holder serves both layouts. A field whose id is absent from the inflated layout is null,
     * and bind touches only the fields of its own view type.
     */
    static final class RowViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView listView;
        ViewPager pager;
        CircleIndicator indicator;

        RowViewHolder(final View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.indicator);
            titleView = itemView.findViewById(R.id.title);
            listView = itemView.findViewById(R.id.list);
            pager =  itemView.findViewById(R.id.pager);
        }
    }
}

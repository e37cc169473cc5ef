/*
 * Lists ivi series as poster-and-title cards for a SeriesListFragment. Each bind attaches an
 * IviVodClickListener, which on a tap looks up the item at the holder's current position and hands
 * its id and title to PlaybackLauncher.startIviVod. Thumbnails load through Glide, tied to the
 * fragment. New data arrives through updateItems, which diffs it against the current list.
 */
package tv.pelrazo.adapters.ivi;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.ItemsDiffCallback;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.fragments.series.SeriesListFragment;

public final class IviSeriesAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, not a copy, so updateItems also changes that list;
     * IviVodClickListener reads it to find the tapped item.
     */
    final ArrayList<IviVodItem> items;
    final SeriesListFragment fragment;
    private final LayoutInflater inflater;

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodViewHolder viewHolder = (VodViewHolder) holder;
        // Rebuilt on each bind for this holder; the listener finds the item at click time instead
        // of keeping this position.
        viewHolder.container.setOnClickListener(new IviVodClickListener(this, viewHolder));
        viewHolder.title.setText(Html.fromHtml(items.get(position).getTitle()));
        ViewCompat.setTransitionName(viewHolder.poster, String.valueOf(position) + "_image");
        if (position < items.size()) Glide.with(fragment).load((items.get(position)).getThumbnail()).into(viewHolder.poster);
    }

    public IviSeriesAdapter(SeriesListFragment seriesListFragment, ArrayList<IviVodItem> iviVodItems) {
        items = iviVodItems;
        fragment = seriesListFragment;
        // The fragment must have an activity when the adapter is built, since the inflater is
        // created from it once.
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    public final void updateItems(ArrayList<IviVodItem> newItems) {
        // The diff is computed before the list is cleared, and its notifications are dispatched
        // after the swap so they match the new contents.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemsDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }

    public final int getItemCount() {
        return items.size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VodViewHolder(inflater.inflate(R.layout.series_item, parent, false));
    }

    public static final class VodViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView title;
        public ImageView poster;

        public VodViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            title = view.findViewById(R.id.movies_item_name);
            poster = view.findViewById(R.id.poster);
        }
    }
}

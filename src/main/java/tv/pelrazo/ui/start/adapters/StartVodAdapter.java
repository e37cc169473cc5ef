/*
 * Horizontal adapter for one start-screen row of video cards. Each bind fills title, rating and
 * year, requests the background image, loads the poster through the callback's image loader, and
 * sets a CardClickListener. That listener reads this adapter's package-visible items and loader to
 * report the tapped card's poster view and item.
 */
package tv.pelrazo.ui.start.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.adapters2.ChannelUtils;

/**
 * {@link RecyclerView.Adapter} for {@link StartVodItem} as a {@link List<StartVodItem>}
 */
public final class StartVodAdapter<T extends MediaItem> extends RecyclerView.Adapter {
    private static final String imageBaseUrl = PolboxApp.getMwStartFm();
    /**
     * Package-visible so CardClickListener can look up the tapped item by adapter position.
     */
    final List<StartVodItem> items;
    final ItemCallback<T> loader;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        SingleCardViewHolder scHolder = (SingleCardViewHolder)viewHolder;
        // Unlike the movies list, a year of 0 is still shown as "0".
        final StartVodItem item = items.get(position);

        scHolder.titleView.setText(item.getTitle());
        String imdbRating = ChannelUtils.getRating(item);
        scHolder.ratingView.setText(imdbRating);
        // INVISIBLE keeps the star's space when there is no rating.
        scHolder.starView.setVisibility(TextUtils.isEmpty(imdbRating) ? View.INVISIBLE : View.VISIBLE);
        scHolder.yearView.setText(String.valueOf(item.getYear()));

        // Falls back to the 1x image when the 1.5x path is empty.
        String poster = TextUtils.isEmpty(item.getVertical().getImage15x()) ?
                        item.getVertical().getImage1x() :
                        item.getVertical().getImage15x();

        this.loader.getImageLoader().downloadOnly().load(imageBaseUrl + item.getBackground());
        // The poster URL is the base address plus the chosen path, shown with a cross-fade.
        this.loader.getImageLoader().load(imageBaseUrl + poster)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(scHolder.posterView);

        // A new listener is set on each bind. It reads the position when tapped, not here.
        viewHolder.itemView.setOnClickListener(new CardClickListener(this, scHolder));

    }

    @Override
    public final int getItemCount() {
        // A null list reads as an empty row.
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the card's root are not applied from
        // the XML.
        View cardView = View.inflate(parent.getContext(), R.layout.start_single_card, null);

        return new SingleCardViewHolder(cardView);
    }

    StartVodAdapter(ItemCallback<T> loader, List<StartVodItem> items) {
        // Stored without a copy, so it is the row's own list from StartRowAdapter.
        this.items = items;
        this.loader = loader;
    }

    /**
     * Caches the card's views by id once, when the holder is created.
     */
    static final class SingleCardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView ratingView;
        TextView yearView;
        ImageView posterView;
        ImageView starView;

        SingleCardViewHolder(final View itemView) {

            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title_vod);
            this.posterView = (ImageView) itemView.findViewById(R.id.poster_vod);
            this.yearView = (TextView) itemView.findViewById(R.id.year);
            this.starView = (ImageView) itemView.findViewById(R.id.star);
            this.ratingView = (TextView) itemView.findViewById(R.id.rating_vod);
        }
    }
}

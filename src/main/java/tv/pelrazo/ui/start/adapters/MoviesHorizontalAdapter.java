/*
 * Horizontal list adapter for start-screen movies, built on BaseListAdapter. For each position it
 * fills rating, year, HTML-rendered title and description, names the poster's shared-element
 * transition, and loads the vertical poster through the base class's loadImage.
 */
package tv.pelrazo.ui.start.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters.BaseListAdapter;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.adapters2.ChannelUtils;

public final class MoviesHorizontalAdapter extends BaseListAdapter {
    /**
     * The base URL is read once, when the class is first loaded.
     */
    private static final String imageBaseUrl = PolboxApp.getMwStartFm();


    @Override
    protected final int getLayoutRes() {
        return R.layout.movies_horizontal_item;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseListAdapter.ItemViewHolder viewHolder = (BaseListAdapter.ItemViewHolder) holder;
        // The list must hold StartVodItem entries, or the cast throws ClassCastException.
        StartVodItem item = (StartVodItem) getItemAt(position);
        String rating = ChannelUtils.getRating(item);
        viewHolder.ratingView.setText(rating);
        // INVISIBLE keeps the star's space when there is no rating.
        viewHolder.starView.setVisibility(TextUtils.isEmpty(rating) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.yearView.setText(String.valueOf(item.getYear()));
        // A year of 0 is hidden with GONE, which collapses its space, unlike the star above.
        viewHolder.yearView.setVisibility(item.getYear() == 0 ? View.GONE : View.VISIBLE);

        // Html.fromHtml turns markup and entities in the title and description into styled text.
        viewHolder.titleView.setText(Html.fromHtml(item.getTitle()));
        viewHolder.descView.setText(Html.fromHtml(item.getDescription()));
        // Names look like "3_image". Each one is unique per position, so a transition can match
        // this exact poster.
        ViewCompat.setTransitionName(viewHolder.posterView, String.valueOf(position) + "_image");
        loadImage(imageBaseUrl + item.getVertical().getImage15x(), viewHolder.posterView);
    }

    public MoviesHorizontalAdapter(ItemCallback callback, List items) {
        super(callback, items);
    }
}

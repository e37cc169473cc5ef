/*
 * Horizontal list adapter for start-screen series on top of BaseListAdapter. Each bind sets the
 * HTML-rendered title, names the poster transition by position and loads the packshot through
 * loadImage.
 */
package tv.pelrazo.ui.start.adapters;

import android.text.Html;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters.BaseListAdapter;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.entities.start.film.StartSeriesItem;

public final class SeriesHorizontalAdapter extends BaseListAdapter {
    /**
     * Read once at class load and prefixed to each packshot path.
     */
    private static final String imageBaseUrl = PolboxApp.getMwStartFm();

    @Override
    protected final int getLayoutRes(){
        return R.layout.movies_series_item;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseListAdapter.ItemViewHolder viewHolder = (BaseListAdapter.ItemViewHolder)holder;
        // The list must hold StartSeriesItem entries, or the cast throws ClassCastException.
        StartSeriesItem item = (StartSeriesItem) getItemAt(position);
        viewHolder.titleView.setText(Html.fromHtml(item.getTitle()));
        // Same naming as the movies list, "0_image", "1_image" and so on, so a transition can find
        // the poster by position.
        ViewCompat.setTransitionName(viewHolder.posterView, String.valueOf(position) + "_image");
        loadImage(imageBaseUrl + item.getPackshot().getImage15x(), viewHolder.posterView);
    }

    public SeriesHorizontalAdapter(ItemCallback callback, List items) {
        super(callback, items);
    }
}

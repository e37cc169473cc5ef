/*
 * Binds ivi catalogue items into BaseListAdapter rows using the shared movies_item layout:
 * HTML-parsed title and description, and a poster loaded through loadImage.
 */
package tv.pelrazo.adapters.ivi;

import android.text.Html;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters.BaseListAdapter;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.entities.ivi.IviVodItem;

public final class IviMoviesAdapter extends BaseListAdapter<IviVodItem> {
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        IviVodItem item = getItemAt(position);
        vh.titleView.setText(Html.fromHtml(item.getTitle()));
        vh.descView.setText(Html.fromHtml(item.getDescription()));
        // Named per position, for example "0_image" for the first row, so a shared-element
        // transition can find this poster.
        ViewCompat.setTransitionName(vh.posterView, String.valueOf(position) + "_image");
        loadImage(item.getPoster(), vh.posterView);
    }

    protected final int getLayoutRes() {
        return R.layout.movies_item;
    }

    public IviMoviesAdapter(ItemCallback<IviVodItem> itemCallback, ArrayList<IviVodItem> items) {
        super(itemCallback, items);
    }
}

/*
 * Binds video-on-demand items into BaseListAdapter rows: HTML-parsed name and description, plus a
 * poster loaded through loadImage, with the row layout given by getLayoutRes.
 */
package tv.pelrazo.adapters;

import android.text.Html;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.entities.VodItem;

public final class VodMoviesAdapter extends BaseListAdapter<VodItem> {

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        VodItem item = getItemAt(position);
        viewHolder.titleView.setText(Html.fromHtml(item.getName()));
        viewHolder.descView.setText(Html.fromHtml(item.getDescription()));
        // Each row gets its own name, so position 3 gets "3_image", and a shared-element
        // transition can match this poster by that name.
        ViewCompat.setTransitionName(viewHolder.posterView, String.valueOf(position) + "_image");
        if (position < getItemCount()) loadImage(item.getPosterLink(), viewHolder.posterView);
    }

    protected final int getLayoutRes() {
        return R.layout.movies_item;
    }

    public VodMoviesAdapter(ItemCallback<VodItem> itemCallback, ArrayList<VodItem> items) {
        super(itemCallback, items);
    }
}

/*
 * Grid tile for one channel in the player. bind loads the channel's icon into the layout's image
 * view through the request builder passed in at construction. getSpanSize sizes the tile against
 * the grid's span count.
 */
package tv.pelrazo.ui.player.items;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.RequestBuilder;
import com.xwray.groupie.ViewHolder;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;

public final class ChannelPlayerItem extends BaseItem {
    private final RequestBuilder<Drawable> imageProvider;
    private final Channel channel;
    /**
     * Divisor for getSpanSize. It is shadowed there by the parameter of the same name, so it is
     * read as this.spanCount.
     */
    private final int spanCount = 3;

    public final Channel getChannel() {
        return this.channel;
    }

    @Override
    public final void bind(ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(holder, "viewHolder");
        // Every tile built with the same builder shares its request options. The image view comes
        // from the holder's id cache.
        this.imageProvider.load(this.channel.getIcon()).into((ImageView) holder.findViewById(R.id.image));
    }

    /**
     * A third of the row, so three channel tiles share each row of the grid.
     */
    @Override
    public final int getSpanSize(int spanCount, int position) {
        // Integer division of the grid's span count by 3: a 6-span grid gives 2, so three tiles
        // fill a row, and a 4-span grid gives 1, so four tiles fit.
        return spanCount / this.spanCount;
    }

    @Override
    public final int getLayout() {
        return R.layout.channel_player_layout;
    }

    // The span count is fixed; the last argument is not used.
    public ChannelPlayerItem(Channel channel, RequestBuilder<Drawable> imageProvider, int flags) {
        super();
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        Intrinsics.checkParameterIsNotNull(imageProvider, "imageProvider");
        this.channel = channel;
        this.imageProvider = imageProvider;
    }
}

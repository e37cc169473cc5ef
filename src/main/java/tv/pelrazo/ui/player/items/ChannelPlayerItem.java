package tv.pelrazo.ui.player.items;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.d.b.f;

import com.a.a.i_2;
import com.c.a.l;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;

/**
 * Channel tile for the player list, drawn with the channel_player_layout layout.
 */
public final class ChannelPlayerItem extends BaseItem {
    private final i_2<Drawable> imageProvider;
    private final Channel channel;
    /**
     * Fixed at 3. The constructor never sets it, so every channel item uses the same divisor.
     */
    private final int spanCount = 3;

    public final Channel getChannel() {
        return this.channel;
    }

    @Override
    public final void a(l viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        f.b(holder, "viewHolder");
        // The icon is taken from the channel on every bind, and the target view comes through the
        // holder's id cache.
        this.imageProvider.a(this.channel.getIcon()).a((ImageView) holder.findViewById(R.id.image));
    }

    /**
     * Integer division by the span count. Positions 0 to 2 return 0, 3 to 5 return 1, and position
     * 7 returns 2.
     */
    @Override
    public final int a(int position) {
        return position / this.spanCount;
    }

    @Override
    public final int a() {
        return R.layout.channel_player_layout;
    }

    // The span count is fixed; the last argument is not used.
    public ChannelPlayerItem(Channel channel, i_2<Drawable> imageProvider, int flags) {
        super();
        f.b(channel, "channel");
        f.b(imageProvider, "imageProvider");
        this.channel = channel;
        this.imageProvider = imageProvider;
    }
}

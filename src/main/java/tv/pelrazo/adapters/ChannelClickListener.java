/*
 * Forwards a tap on a channel row's record icon to the owning adapter's TvFragment, which opens
 * that channel's timeline through showTimeline.
 */
package tv.pelrazo.adapters;

import android.view.View;

import tv.pelrazo.entities.Channel;

final class ChannelClickListener implements View.OnClickListener {
    private ChannelGroupAdapter adapter;
    private Channel channel;

    ChannelClickListener(ChannelGroupAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        adapter.fragment.showTimeline(channel);
    }
}

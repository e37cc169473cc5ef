/*
 * Delayed task the parent posts once to scroll the channel grid to the watched group.
 */
package tv.pelrazo.fragments.player.epg;

final class ChannelsRefresher implements Runnable {

    private ChannelPlayerFragment owner;

    ChannelsRefresher(ChannelPlayerFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.getChannelsFragment().scrollToSelected();
    }
}

/*
 * Lets the parent drive the channel grid through this contract.
 */
package tv.pelrazo.fragments.player.epg;

import androidx.fragment.app.Fragment;

public interface ChannelsPlayerView {

    void scrollToSelected();

    void onHiddenChanged(boolean hidden);

    Fragment asFragment();
}

package tv.pelrazo.fragments.player.epg;

import androidx.fragment.app.Fragment;

import java.util.List;

import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;

/**
 * Contract EpgHelper and the parent use to drive the EPG panel: loading state, channel name, a
 * day's programmes, visibility and the backing fragment.
 */
public interface EpgView {

    void showProgress();

    void setChannelName(String channelName, String groupName);

    void notifyEpgChanged(String date, List<EpgItemRealm> result, Channel channel);

    void onHiddenChanged(boolean hidden);

    Fragment instance();
}

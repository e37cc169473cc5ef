/*
 * Hosts the player's channel grid and EPG list as child fragments and keeps the channel and EPG
 * day they both read through getParentFragment. On phones only one child is visible at a time: the
 * EPG shows first, and toggleChildPanel swaps them when a channel is picked or back is pressed.
 * The first swap to the grid posts a ChannelsRefresher that scrolls to the watched channel's group
 * 500 ms later. Loading programmes, opening channels and programmes, and protected-channel dialogs
 * go through EpgHelper. The EPG child writes the channel and day back through updateChannel.
 */
package tv.pelrazo.fragments.player.epg;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import exo.EpgHelper;
import exo.mobile.PlayerActivity;

import java.util.Date;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.interfaces.ChannelHost;
import tv.pelrazo.listeners.PlayerHost;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.realm.EpgItemRealm;

public final class ChannelPlayerFragment extends Fragment implements ChannelHost {

    /**
     * Set from the arguments in onCreate, then replaced from PlayerActivity whenever this fragment
     * is shown again, and by onNewChannelInstance and updateChannel.
     */
    private Channel channel;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Makes the delayed grid scroll happen only on the first switch to the channel panel for this
     * instance.
     */
    private boolean firstRun = true;

    /**
     * Day string passed to EpgHelper; EpgPlayerFragment parses it back with
     * DateFormatter.parseToTimestamp to set its date picker range.
     */
    private String epgDate;

    /**
     * The "channel" key must match the one onCreate reads; a fragment built without this method
     * has no arguments.
     */
    public static Fragment newInstance(Channel item) {
        Fragment fragment = new ChannelPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable("channel", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.channel = getArguments().getParcelable("channel");
        // Live channels use the date from ConnectionHelper.currentTimeSeconds(). Other channels open
        // on the day their EPG starts.
        long date = channel.isLive() ? ConnectionHelper.currentTimeSeconds() : channel.getEpgStart();
        this.epgDate = DateFormatter.startOfDayMillis(date);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getChannelsFragment and getEpgFragment cast what the child manager finds under
        // channels_container and epg_container, so this layout must put those child fragments in
        // place.
        View view = inflater.inflate(R.layout.player_epg, container, false);
        if (!PolboxApp.isTablet()) {
            // Phones start with the EPG panel visible and the grid hidden; tablets show both.
            getChildFragmentManager().beginTransaction().hide(getChannelsFragment().asFragment()).commit();
        }
        // Loads the programmes of the starting channel and day into the EPG child.
        EpgHelper.showEpg(getEpgFragment(), this.channel, epgDate, true);
        return view;
    }

    /**
     * Toggles before opening, so on phones a channel tapped in the grid brings the EPG panel
     * forward.
     */
    public final void showChannel(Channel item) {
        toggleChildPanel();
        EpgHelper.openChannel(this, getEpgFragment(), (PlayerHost) getActivity(), item, epgDate);
    }

    public final void selectEpgItem(EpgItemRealm item) {
        // Uses the channel held here, which notifyEpgChanged keeps in step with the listed
        // programmes.
        EpgHelper.openProgram((PlayerHost) getActivity(), this, channel, item);
    }

    @Override
    public final void showDialogProtected(Channel channel) {
        EpgHelper.showProtectDialog((PlayerHost) getActivity(), this, getActivity(), channel);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rereads the watched channel from the activity, then passes the change to both children
        // by hand so they refresh.
        if (!hidden) {
            channel = ((PlayerActivity) getActivity()).getCurrentChannel();
            getChannelsFragment().onHiddenChanged(false);
            getEpgFragment().onHiddenChanged(false);
        }
    }

    /**
     * Does nothing on tablets. On phones a hidden EPG means the grid is showing, so the grid is
     * hidden and the EPG shown; otherwise the reverse.
     */
    private void toggleChildPanel() {
        if (!PolboxApp.isTablet()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment channels = getChannelsFragment().asFragment();
            Fragment epg = getEpgFragment().instance();

            if (epg.isHidden()) {
                transaction.hide(channels).show(epg).commit();
            } else {
                transaction.hide(epg).show(channels).commit();
                if (firstRun) {
                    // commit() only schedules the transaction, so the scroll is posted for later
                    // rather than run while the grid is still hidden.
                    handler.postDelayed(new ChannelsRefresher(this), 500);
                    firstRun = false;
                }
            }
        }
    }

    @Override
    public final void onNewChannelInstance(Channel channel) {
        this.channel = channel;
    }

    /**
     * Called by the EPG child each time a day's programmes arrive.
     */
    public final void updateChannel(Channel channel, String date) {
        this.channel = channel;
        this.epgDate = date;
    }

    public final long getChannelId() {
        return channel.getId();
    }

    public final Channel getChannel() {
        return channel;
    }

    public final String getEpgDate() {
        return epgDate;
    }

    public final void onBackToChannels() {
        toggleChildPanel();
    }

    public final TVItem getTvItem() {
        return ((PlayerActivity) getActivity()).getTvItem();
    }

    /**
     * Package-private so ChannelsRefresher can reach the grid.
     */
    final ChannelsPlayerView getChannelsFragment() {
        return (ChannelsPlayerView) getChildFragmentManager().findFragmentById(R.id.channels_container);
    }

    private EpgView getEpgFragment() {
        return (EpgView) getChildFragmentManager().findFragmentById(R.id.epg_container);
    }

    @Override
    public final Fragment getSupportFragment() {
        return this;
    }
}

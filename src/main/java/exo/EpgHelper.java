/*
 * Static helpers that connect channel lists, the guide screen and the player. A guide day is
 * served from the Realm store when present, otherwise requested with EpgFetchListener and
 * EpgErrorListener handling the answer. Opening a channel or programme reloads the channel from
 * the store, sets its stream type, live flag and programme start and end times, and passes the
 * parental lock check before the channel and player hosts are told. The parental code dialog sends
 * the entered code through ProtectCodeClickListener.
 */
package exo;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Epg;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;
import tv.pelrazo.fragments.player.epg.ChannelPlayerFragment;
import tv.pelrazo.fragments.player.epg.EpgView;
import tv.pelrazo.interfaces.ChannelHost;
import tv.pelrazo.listeners.PlayerHost;
import tv.pelrazo.network.KartinaTvRequest;

public final class EpgHelper {

    /**
     * Hosts that are not a ChannelPlayerFragment, and channels with a timeline, only get the EPG
     * shown. Otherwise the stored channel is started live and its EPG is shown from cache only. If
     * checkParentalLock returns true, nothing further happens, including onNewChannelInstance.
     */
    public static void openChannel(ChannelHost channelListener,
                                   EpgView fragment, PlayerHost listener, Channel channel, String day) {

        if (channelListener instanceof ChannelPlayerFragment) {
            if (channel.hasTimeLine()) {
                showEpg(fragment, channel, day, true);
            } else {
                // Only the id of the passed channel is used from here on; the channel sent to the
                // hosts is the stored one.
                channel = RealmStore.getChannel(channel.getId());
                channel.setStreamType(getStreamType());
                channel.setLive(true);
                if (ConnectionHelper.checkParentalLock(channelListener, channel, PolboxApp.getSharedPrefs())) {
                    return;
                }
                listener.onNewProgram(channel, ConnectionHelper.currentTime(channel), null);
                showEpg(fragment, channel, day, false);
            }
        } else {
            showEpg(fragment, channel, day, true);
        }

        if (channelListener != null) {
            channelListener.onNewChannelInstance(channel);
        }
    }

    /**
     * Shared by the foreground and background guide requests, so both send the same day, timezone
     * and channel id keys.
     */
    static HashMap<String, String> buildEpgParams(Channel channel, String day) {
        HashMap<String, String> params = new HashMap<>();
        params.put("day", day);
        params.put("timezone", "auto");
        params.put("cid", String.valueOf(channel.getId()));
        return params;
    }

    /**
     * Any exception while reading the setting, including a missing settings object, falls back to
     * "hls".
     */
    public static String getStreamType() {
        String streamType;

        try {
            streamType = PolboxApp.getSettings().getStreamStandard().getValue();
        } catch (Exception e) {
            streamType = "hls";
        }

        return streamType;
    }

    public static void showProtectDialog(PlayerHost programListener, ChannelHost channelListener, FragmentActivity activity, Channel channel) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogDarkStyle));
        View mView = View.inflate(activity, R.layout.change_settings_protected_dialog, null);
        myAlertDialog.setView(mView);
        myAlertDialog.setTitle(activity.getString(R.string.parent_code));
        EditText chPassword = mView.findViewById(R.id.ch_password);
        // The dialog only collects the code; checking it and opening the stream happen in
        // ProtectCodeClickListener.
        myAlertDialog.setPositiveButton(activity.getString(R.string.ok),
                new ProtectCodeClickListener(chPassword, channel, activity, programListener, channelListener));
        myAlertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissClickListener());
        myAlertDialog.create().show();
    }

    /**
     * The progress indicator is shown first and is expected to be cleared by notifyEpgChanged,
     * either called here or from EpgFetchListener. With request false a missing day shows as empty
     * and no network call is made.
     */
    public static void showEpg(EpgView fragment, Channel channel, String day, boolean request) {
        fragment.showProgress();
        fragment.setChannelName(channel.getName(), day);
        EpgRealm epgDay = RealmStore.getEpgRealm(channel.getId(), day);
        if (hasEpg(epgDay)) {
            RealmList<EpgItemRealm> epgItems = new RealmList<>();
            epgItems.addAll(epgDay.getEpgItems());
            fragment.notifyEpgChanged(day, epgItems, channel);
        } else if (request) {
            requestEpg(channel, day, fragment);
        } else {
            fragment.notifyEpgChanged(day, new ArrayList<>(), channel);
        }
    }

    /**
     * Only null counts as missing, so a stored day with no programmes is shown as empty and is not
     * fetched again.
     */
    private static boolean hasEpg(EpgRealm epgDay) {
        return epgDay != null;
    }

    private static void requestEpg(Channel channel, String day, EpgView fragment) {
        KartinaTvRequest<Epg> request = new KartinaTvRequest<>(ConnectionHelper.getEpgUrl(), Epg.class,
                buildEpgParams(channel, day),
                new EpgFetchListener(fragment, channel, day), new EpgErrorListener(fragment));
        PolboxApp.getInstance().addTaggedRequest(request);
    }

    public static void openProgram(PlayerHost programListener, ChannelHost channelListener, Channel channel,
                                   EpgItemRealm epgItem) {
        openProgram(programListener, channelListener, channel, epgItem, false);
    }

    public static void openProgram(PlayerHost programListener, ChannelHost channelListener,
                                   Channel channelRequest, EpgItemRealm epgItem, boolean openAsLive) {
        long utc = ConnectionHelper.currentTime(channelRequest);
        // A program starting after the currentTime time cannot be opened and gets a toast.
        if (utc < epgItem.getUtStart()) {
            PolboxApp.showToast(PolboxApp.getInstance().getString(R.string.show_is_not_recorded));
            return;
        }
        // The entry's programme name and start time are copied onto the stored channel, and
        // setHasTimeLine marks it for timeline handling.
        Channel channel = RealmStore.getChannel(channelRequest.getId());
        channel.setEpgProgname(epgItem.getProgramName());
        channel.setEpgStart(epgItem.getUtStart());
        channel.setEpgEnd(epgItem.getUtStart());
        channel.setHasTimeLine(true);
        channel.setStreamType(getStreamType());
        // Archive playback is chosen only if openAsLive is false, the channel has an archive and
        // the programme started no more than 14 days (1,209,600 seconds) before utc. For example,
        // with utc 2,000,000 the start must be at least 790,400.
        long startM2Weeks = utc - TimeUnit.DAYS.toSeconds(14);
        boolean isArchive = !openAsLive && channel.hasArchive() && ((utc <= epgItem.getUtStart()
                || utc >= channel.getEpgEnd()) && epgItem.getUtStart() >= startM2Weeks);

        channel.setLive(!isArchive);

        // In the archive case, playback starts at the programme's start; live playback keeps the
        // current time. The channel's start and end then both take that same point.
        if (isArchive) {
            utc = epgItem.getUtStart();
        }

        if (!isArchive) {
            channel.setEpgStart(utc);
            channel.setEpgEnd(utc);
        } else {
            channel.setEpgStart(epgItem.getUtStart());
            channel.setEpgEnd(epgItem.getUtStart());
        }

        // A true result from the parental lock check stops here, so neither host is told about the
        // channel or the programme.
        if (ConnectionHelper.checkParentalLock(channelListener, channel, PolboxApp.getSharedPrefs())) {
            return;
        }

        if (channelListener != null) {
            channelListener.onNewChannelInstance(channel);
        }

        programListener.onNewProgram(channel, utc, epgItem);
    }
}

package tv.pelrazo.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import exo.SubscriptionDialog;
import exo.mobile.PlayerActivity;
import exo.mobile.PlayerVodActivity;
import exo.mobile.PlayerVodIviActivity;
import exo.tv.PlaybackActivity;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.interfaces.ChannelHost;

/**
 * Starts the players: the phone players (exo.mobile) or, in the TV UI, exo.tv.PlaybackActivity
 * with the fragment its "type" extra names. The extras below are what the players read.
 */
public final class PlaybackLauncher {
    /** The channel to play, its stream address set (Parcelable Channel). */
    public static final String EXTRA_CHANNEL = "channel";
    /** The channel groups the player lists (Parcelable TVItem). */
    public static final String EXTRA_TV_ITEM = "tvItem";
    /** Which TV playback fragment plays: "vod_kartina", "vod_ivi", "vod_start"; none for channels. */
    public static final String EXTRA_TYPE = "type";
    /** The id of the catalogue item to play (int), read by SubscriptionDialog. */
    public static final String EXTRA_ID = SubscriptionDialog.EXTRA_ITEM_ID;
    /** The stream address, read by SubscriptionDialog. */
    public static final String EXTRA_STREAM_URL = SubscriptionDialog.EXTRA_STREAM_URL;
    /** The path of a Start item's playback options under mw_start_fm (SeriesFragment). */
    public static final String EXTRA_URL = "url";
    /** An advertisement played before the stream, or none. */
    public static final String EXTRA_AD_URL = SubscriptionDialog.EXTRA_AD_URL;
    /** The name shown for what plays (the film). */
    public static final String EXTRA_NAME = SubscriptionDialog.EXTRA_ITEM_TITLE;
    /** The second line shown for what plays (the episode), or empty. */
    public static final String EXTRA_DESCRIPTION = SubscriptionDialog.EXTRA_ITEM_DESCRIPTION;
    /** The header of the row of related items. */
    public static final String EXTRA_TITLE = "title";
    /** The related items the TV player offers and plays next (Parcelable MediaItems). */
    public static final String EXTRA_RELATED = "related_items";
    /** 101 for a promo: the player then returns the intent as its result when it ends or fails. */
    public static final String EXTRA_REQUEST_CODE = "request_code";
    /** The entry status of a promo, returned with the result. */
    public static final String EXTRA_STATUS = "status";

    static final int REQUEST_PROMO = 101;
    /** The TV channel list reloads its rows when the player returns RESULT_OK (favourites changed). */
    static final int REQUEST_CHANNEL = 104;

    private PlaybackLauncher() {
    }

    /**
     * Plays a channel whose stream address has arrived. An error in the answer is shown (and a
     * lost session renewed, the request sent again) instead.
     */
    public static void startChannel(ChannelHost host, ChannelUrl channelUrl, Channel channel,
                                    Parcelable tvItem, Request request) {
        Fragment fragment = host.getSupportFragment();
        if (AppUtils.handleError(fragment, channelUrl.getError(), request)) {
            return;
        }
        channel.setUrl(ChannelUtils.getChannelUrl(channelUrl.getUrl()));
        Intent intent = new Intent(fragment.getActivity(),
                PolboxApp.isTvUi() ? PlaybackActivity.class : PlayerActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_TV_ITEM, tvItem);
        fragment.startActivityForResult(intent, REQUEST_CHANNEL);
    }

    /** Plays a film or an episode whose stream address (and advertisement) has arrived. */
    public static void startVod(Activity activity, ChannelUrl channelUrl, Request request, String title) {
        if (AppUtils.handleError(activity, channelUrl.getError(), request)) {
            return;
        }
        Intent intent = new Intent(activity, PlayerVodActivity.class);
        intent.putExtra(EXTRA_STREAM_URL, ChannelUtils.getChannelUrl(channelUrl.getUrl()));
        intent.putExtra(EXTRA_AD_URL, channelUrl.getAdUrl());
        intent.putExtra(EXTRA_NAME, title);
        activity.startActivity(intent);
    }

    /**
     * Plays an ivi video: the player asks ivi for its files. In the TV UI the related items are
     * offered and played next.
     */
    public static void startIviVod(Activity activity, int id, String title, String episodeTitle,
                                   String headerTitle, List<?> related) {
        Intent intent;
        if (PolboxApp.isTvUi()) {
            intent = tvIntent(activity, "vod_ivi", id, title, episodeTitle, headerTitle, related);
        } else {
            intent = new Intent(activity, PlayerVodIviActivity.class);
            intent.putExtra(EXTRA_ID, id);
            intent.putExtra(EXTRA_NAME, title);
        }
        activity.startActivity(intent);
    }

    /** Plays an item of the TV VOD catalogue; the player asks for its stream by id. */
    public static void startVodItem(Activity activity, int id, String title, String episodeTitle,
                                    String headerTitle, List<?> related) {
        // The details screen's catalogue type picks the player: Kartina VOD (no type) or Megogo.
        String type = activity.getIntent().getStringExtra("type");
        activity.startActivity(tvIntent(activity, type == null ? "vod_kartina" : type, id, title, episodeTitle, headerTitle, related));
    }

    /** Plays a Start item in the TV UI; the player reads its playback options from the path. */
    public static void startVodItem(Activity activity, String id, String playbackOptions, String title,
                                    String episodeTitle, String headerTitle, List<?> related) {
        Intent intent = tvIntent(activity, "vod_start", Integer.parseInt(id), title, episodeTitle, headerTitle, related);
        intent.putExtra(EXTRA_URL, playbackOptions);
        activity.startActivity(intent);
    }

    /**
     * Plays the promo video of a catalogue before it opens. The player returns with the status,
     * so the fragment knows whether to open the catalogue.
     */
    public static void startPromo(Fragment fragment, String url, int status) {
        Intent intent = new Intent(fragment.getActivity(), PlayerVodActivity.class);
        intent.putExtra(EXTRA_STREAM_URL, ChannelUtils.getChannelUrl(url));
        intent.putExtra(EXTRA_REQUEST_CODE, REQUEST_PROMO);
        intent.putExtra(EXTRA_STATUS, status);
        fragment.startActivityForResult(intent, REQUEST_PROMO);
    }

    private static Intent tvIntent(Activity activity, String type, int id, String title, String episodeTitle,
                                   String headerTitle, List<?> related) {
        Intent intent = new Intent(activity, PlaybackActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, title);
        intent.putExtra(EXTRA_DESCRIPTION, episodeTitle);
        intent.putExtra(EXTRA_TITLE, headerTitle);
        if (related != null) {
            ArrayList<Parcelable> items = new ArrayList<>();
            for (Object item : related) {
                if (item instanceof Parcelable) {
                    items.add((Parcelable) item);
                }
            }
            intent.putParcelableArrayListExtra(EXTRA_RELATED, items);
        }
        return intent;
    }
}

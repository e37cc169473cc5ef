/*
 * Holds the channel a player screen is showing and fills its title bar, close button and debug
 * toggle when an overlay is bound. On construction it takes the channel from the launching intent
 * and makes sure programme guide data exists for its day and the next one. A day found in the
 * Realm store is left alone; a missing day is requested, and EpgDayResponseListener saves the
 * answer through storeEpg. Static helpers build the channel group list, putting a favourites group
 * with id 0 at the front, and define two playback control actions.
 */
package exo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.PlaybackControlsRow;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import exo.ui.ExoPlayerView;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Epg;
import tv.pelrazo.entities.FavoriteChannel;
import tv.pelrazo.entities.Group;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;
import tv.pelrazo.network.KartinaTvRequest;

public final class ChannelController {

    /**
     * Replaced by every bindChannel call, so getStreamUrl, cleanUrl and getChannel always refer to
     * the most recently bound channel.
     */
    private Channel channel;

    /**
     * The intent must carry a Channel parcelable under the "channel" key, because updateEpg
     * dereferences it at once.
     */
    public ChannelController(FragmentActivity activity) {
        channel = activity.getIntent().getParcelableExtra("channel");
        updateEpg(channel);
    }

    /**
     * Both days are worked out from the start of the day that holds the current programme's start
     * time, so a programme that began just before midnight is loaded with that earlier day and the
     * one after it.
     */
    public final void updateEpg(Channel channel) {
        String day = DateFormatter.startOfDayMillis(channel.getEpgStart());

        loadEpg(channel, day, DateFormatter.DateShift.CURRENT);
        loadEpg(channel, day, DateFormatter.DateShift.NEXT);
    }

    /**
     * The shift is applied before the cache lookup, so the cache key and any request both use the
     * shifted day.
     */
    private static void loadEpg(Channel channel, String day, DateFormatter.DateShift type) {

        day = DateFormatter.shiftDate(type, day);
        EpgRealm dayEpg = RealmStore.getEpgRealm(channel.getId(), day);

        // A cached day goes through storeEpg with save false, which writes nothing, so the stored
        // copy is kept unchanged.
        if (dayEpg != null)
            storeEpg(channel, dayEpg.getEpgItems(), day, false);
        else {
            fetchEpg(channel, day);
        }
    }

    /**
     * Writes the day only when save is true; callers pass false for data that is already stored.
     */
    static void storeEpg(Channel channel, RealmList<EpgItemRealm> epgItems, String day, boolean save) {
        if (save)
            RealmStore.saveEpgRealm(new EpgRealm(channel.getId(), day, epgItems));
    }

    /**
     * Requests the day as the EPG screens do; EpgDayResponseListener stores the answer, where the
     * player finds its current programme.
     */
    private static void fetchEpg(Channel channel, String day) {
        PolboxApp.getInstance().addTaggedRequest(new KartinaTvRequest<>(ConnectionHelper.getEpgUrl(), Epg.class,
                EpgHelper.buildEpgParams(channel, day), new EpgDayResponseListener(channel, day), null));
    }

    /**
     * The title marks the channel as a timeline channel only on this path, because the
     * three-argument bindChannel always passes false.
     */
    public final void bindPlayer(@Nullable ExoPlayerView playerOverlayView) {
        bindChannel(channel, null, playerOverlayView, channel.isTeleteka());
    }

    public final void bindChannel(@NonNull Channel channel, ChannelUrl channelUrl,
                                @Nullable ExoPlayerView playerOverlayView) {
        bindChannel(channel, channelUrl, playerOverlayView, false);
    }

    public final void bindChannel(@NonNull Channel channel, ChannelUrl channelUrl,
                                @Nullable ViewGroup playerOverlayView, boolean isTeleteka) {
        // A stream address from the server replaces the channel's own address only if it is
        // non-empty; otherwise the old address stays.
        if (channelUrl != null && !TextUtils.isEmpty(channelUrl.getUrl())) {
            channel.setUrl(ChannelUtils.getChannelUrl(channelUrl.getUrl()));
        }

        // Stored before the view checks, so a call without an overlay still switches the current
        // channel.
        this.channel = channel;

        if (playerOverlayView == null)
            return;

        // The overlay must contain a view with id back, or this line throws; the title view, by
        // contrast, is optional.
        View closeButton = playerOverlayView.findViewById(R.id.back);
        closeButton.setOnClickListener(new CloseClickListener(this, playerOverlayView));

        TextView titleView = playerOverlayView.findViewById(R.id.title);

        if (titleView == null)
            return;

        titleView.setOnLongClickListener(new DebugLongClickListener(this, playerOverlayView));

        Spanned title = buildTitle(isTeleteka);

        titleView.setText(title);
    }

    /**
     * Live takes precedence: a live channel shows the orange Live tag even when isTeleteka is
     * true, and the red R tag appears only when neither is set.
     */
    private Spanned buildTitle(boolean isTeleteka) {
        String status;

        if (channel.isLive()) {
            status = "&nbsp;&nbsp;<font color=#" + "FF9600" + ">" + "Live" + "</font>";
        } else if (isTeleteka) {
            status = "&nbsp;&nbsp;<font color=#" + "00bfff" + ">" + "T" + "</font>";
        } else {
            status = "&nbsp;&nbsp;<font color=#" + "D10101" + ">" + "R" + "</font>";
        }

        // The programme name is inserted into the HTML as it is, so any markup in it is
        // interpreted by Html.fromHtml.
        return Html.fromHtml(channel.getName() + status + "&nbsp;&nbsp;&nbsp;<font color=#" +
                "B5B5B5" + ">" + channel.getEpgProgname());
    }

    /**
     * Stops the channel's EPG updates when playback pauses. A fetched day is only stored, so a
     * pending answer needs no stopping.
     */
    public final void stopUpdates() {
    }

    public final String getStreamUrl() {
        return channel.getUrl();
    }

    public final void cleanUrl() {
        channel.cleanUrl();
    }

    public final Channel getChannel() {
        return channel;
    }

    public static List<Group> groupsFor(TVItem channelData) {

        return groupsFor(channelData, false);
    }

    /**
     * A null item gives a new empty list; otherwise the list getGroups() returned is itself
     * changed by withFavorites.
     */
    public static List<Group> groupsFor(TVItem channelData, boolean isTeleteka) {

        if (channelData != null) {
            List<Group> groups = channelData.getGroups();
            return withFavorites(groups, isTeleteka);
        }
        return new ArrayList<>();
    }

    private static List<Group> withFavorites(List<Group> groups, boolean isTeleteka) {

        // An empty list gets no favourites group, even when favourites exist.
        if (groups.isEmpty())
            return groups;

        Group firstGroup = groups.get(0);

        // Dropping a leading id-0 group stops repeated calls from stacking favourites groups, but
        // only the first element is checked.
        if (firstGroup.getId() == 0)
            groups.remove(firstGroup);

        RealmResults<FavoriteChannel> favoriteChannels = RealmStore.getFavoriteChannels();

        // With no favourites, a timeline list still gets a favourites group holding one blank
        // Channel, while any other list gets no favourites group at all.
        if(favoriteChannels.isEmpty()){
            if(isTeleteka){
                Group favoriteGroup = new Group(0, PolboxApp.getInstance().getString(R.string.favorite_group));
                groups.add(0, favoriteGroup);
                favoriteGroup.getChannels().add(new Channel());
            }
            return groups;
        }

        Group favoriteGroup = new Group(0, PolboxApp.getInstance().getString(R.string.favorite_group));
        groups.add(0, favoriteGroup);

        // Favourites are added in the store's result order; a favourite whose channel is not in
        // any group is skipped.
        for (FavoriteChannel favoriteChannel : favoriteChannels) {
            Channel matchedChannel = findChannel(groups, favoriteChannel);

            if (matchedChannel != null)
                favoriteGroup.getChannels().add(matchedChannel);
        }
        return groups;
    }

    /**
     * Returns the first channel, in group order, whose id equals the favourite's channel id, or
     * null. The same Channel object then sits in both its own group and the favourites group.
     */
    public static Channel findChannel(List<Group> groups, FavoriteChannel favoriteChannel) {
        for (Group group : groups) {

            // The id-0 favourites group is skipped, so a favourite cannot match the group being
            // built.
            if (group.getId() == 0)
                continue;

            for (Channel channel : group.getChannels()) {
                if (favoriteChannel.getIdChannel() == channel.getId()) {
                    return channel;
                }
            }
        }
        return null;
    }

    public static final class AspectRatioAction extends Action {
        public AspectRatioAction(Context context) {
            super(2131361826L);
            setIcon(context.getResources().getDrawable(R.drawable.ic_image_aspect_ratio));
            setLabel1(context.getString(R.string.aspect_ratio));
        }
    }

    /**
     * A two-state control: index 0 shows the outlined heart and index 1 the filled heart, with the
     * same label in both states.
     */
    public static final class FavoriteAction extends PlaybackControlsRow.MultiAction {

        public FavoriteAction(Context context) {
            super(R.id.action_fav);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = context.getResources().getDrawable(R.drawable.ic_favorite_border);
            drawables[1] = context.getResources().getDrawable(R.drawable.ic_favorite);
            setDrawables(drawables);

            String[] labels = new String[2];
            labels[0] = context.getString(R.string.fav_label);
            labels[1] = context.getString(R.string.fav_label);
            setLabels(labels);
        }
    }
}

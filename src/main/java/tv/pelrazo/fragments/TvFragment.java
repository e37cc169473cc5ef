/*
 * Shows TV channels grouped in an expandable list, with favourites as a leading group of id 0. On
 * view creation it uses cached channels under a minute old and otherwise loads them. While
 * resumed, a handler task reloads every minute, and onPause cancels it. Loaded data reaches the
 * list through TvItemLoadCallback. A tapped channel is reset to live and its stream URL is
 * requested with the stored protect code.
 */
package tv.pelrazo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmResults;
import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.account.TvChannelLoader;
import tv.pelrazo.adapters.ChannelGroupAdapter;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.FavoriteChannel;
import tv.pelrazo.entities.Group;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.TVItemRealm;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

public final class TvFragment extends BaseChannelFragment {

    ChannelGroupAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private Runnable reloadTask = new ReloadRunnable(this);

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.tv_tab));
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new TvRefreshListener(this));
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.darkorange, R.color.orange);
        ExpandableListView tvChannelList = view.findViewById(R.id.tv_exp_list);
        tvChannelList.setOnChildClickListener(new TvChildClickListener(this));
        ViewCompat.setNestedScrollingEnabled(tvChannelList, true);
        progressBar = view.findViewById(R.id.progress);

        TVItemRealm tvCached = RealmStore.getTvItem();
        ArrayList<Group> groups = new ArrayList<>();
        // reload channels unless the cached ones are less than a minute old
        if (tvCached == null ||
                com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - tvCached.getDateAdded() >= 60000L) {
            // The progress bar shows only for this load. The list starts with no groups until
            // TvItemLoadCallback sets them.
            progressBar.setVisibility(View.VISIBLE);
            loadChannels();
        } else {
            groups.addAll(tvCached.getGroups());
            // The cached groups count as a load done now, so onResume waits a full minute before
            // the next reload.
            lastLoadTime = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis();
        }

        tvItem = new TVItem(groups);
        ArrayList<Group> data = tvItem.getGroups();
        adapter = new ChannelGroupAdapter(this, data);
        tvChannelList.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The stored channels_reload flag forces an immediate reload with the refresh indicator,
        // then is cleared so it acts once. The periodic reload follows a minute later.
        if (PrefsStore.loadBooleanRes(R.string.channels_reload)) {
            PrefsStore.saveBooleanRes(R.string.channels_reload, false);
            swipeRefresh.setRefreshing(true);
            loadChannels();
            handler.postDelayed(reloadTask, 60000L);
        } else {
            applyFavorites(true, adapter.getGroups());
            // Example: a load 90 s ago gives delay 0, so the reload runs at once. A load 30 s ago
            // still waits a full 60 s, not the remaining 30 s.
            long delay = (com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis() - lastLoadTime) > 60000L ? 0L : 60000L;
            handler.postDelayed(reloadTask, delay);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(reloadTask);
    }

    /**
     * Keeps a favourite group at index 0 only while favourites are stored. With none, a leading
     * group of id 0 is removed. Otherwise a group is inserted if missing, and its channels are
     * rebuilt in stored order from the other groups, skipping ids no group holds. reapply notifies
     * the adapter; the load callback passes false and sets the groups itself.
     */
    void applyFavorites(boolean reapply, ArrayList<Group> items) {
        if (items.isEmpty()) return;
        RealmResults<FavoriteChannel> favorites = RealmStore.getFavoriteChannels();
        if (favorites.isEmpty()) {
            if (items.get(0).getId() == 0) {
                items.remove(0);
                if (reapply) adapter.notifyDataSetChanged();
            }
            return;
        } else {
            if (items.get(0).getId() != 0) {
                Group favoriteGroup = RealmStore.getFavoriteGroup(getActivity());
                items.add(0, favoriteGroup);
            }
        }
        items.get(0).getChannels().clear();
        for (FavoriteChannel favoriteChannel : favorites) {
            Channel channel = findChannel(items, favoriteChannel);
            if (channel != null) items.get(0).getChannels().add(channel);
        }
        if (reapply) adapter.notifyDataSetChanged();
    }

    /**
     * Linear search over all groups that returns the first channel with the favourite's id, or
     * null.
     */
    private static Channel findChannel(ArrayList<Group> items, FavoriteChannel favoriteChannel) {
        for (Group group : items) {
            for (Channel channel : group.getChannels()) {
                if (favoriteChannel.getIdChannel() == channel.getId()) return channel;
            }
        }
        return null;
    }

    final void loadChannels() {
        // Stamped when loading starts, so the delay computed in onResume counts from the request
        // rather than from the answer.
        lastLoadTime = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis();
        TvChannelLoader.loadTvItemsFragment(this, new TvItemLoadCallback(this), swipeRefresh,
                progressBar);
    }

    public final void showTimeline(Channel channel) {
        String currentDay = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale())
                .format(com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis());
        if (!channel.hasTimeLine()) return;

        Bundle args = new Bundle();
        args.putString("date", currentDay);
        args.putInt("channel", channel.getId());
        args.putParcelable("tvItem", tvItem);
        EpgFragment timeFragment = new EpgFragment();
        timeFragment.setArguments(args);
        // Hides the list and puts the EPG fragment in its container, and the back-stack entry lets
        // Back return. Allowing state loss keeps the commit from throwing after state is saved.
        getFragmentManager().beginTransaction()
                .hide(this).replace(getId(), timeFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public final void requestStreamUrl(Channel clickedChannel) {
        // The channel is re-read from the local store by id. It is marked live, with EPG start and
        // end both at its current time, before the parental lock check sees it. A protect-code
        // retry for it therefore sends no gmt.
        Channel channel = RealmStore.getChannel(clickedChannel.getId());
        long now = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTime(channel);
        channel.setEpgStart(now);
        channel.setEpgEnd(now);
        channel.setHasTimeLine(true);
        channel.setLive(true);
        if (com.heinrichreimersoftware.materialintro.ConnectionHelper.checkParentalLock(this, channel, PolboxApp.getSharedPrefs())) return;

        String url = com.heinrichreimersoftware.materialintro.ConnectionHelper.getChannelUrl();
        // The saved protect code, or an empty string if none is stored, goes with every request,
        // and timezone is sent as auto.
        String password = PolboxApp.getSharedPrefs().getString("protectedPass", "");
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(channel.getId()));
        params.put("timezone", "auto");
        params.put("protect_code", password);
        KartinaTvRequest<ChannelUrl> request = new KartinaTvRequest<>(url, ChannelUrl.class, params,
                new ChannelUrlResponseListener(this, channel), new TvErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
    }
}

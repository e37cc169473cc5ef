/*
 * Shows one channel's programme guide for a single day and starts playback of a chosen programme.
 * The channel, day and current item come from the fragment arguments. Each day is read from
 * RealmStore when it is cached; otherwise loadEpg fetches it, and EpgResponseListener sets the
 * shared date field and calls showEpg. Date picks, pull-to-refresh and the per-minute
 * EpgRefreshTask all reach back into this fragment's package-visible fields. The tick is posted in
 * onResume and removed in onPause.
 */
package tv.pelrazo.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.realm.RealmList;
import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters.epg.base.EpgAdapter;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.Epg;
import tv.pelrazo.entities.FavoriteChannel;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.entities.realm.EpgRealm;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.view.date.DayScrollDatePicker;
import exo.EpgHelper;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

/**
 * The type Epg fragment.
 */
public final class EpgFragment extends BaseChannelFragment implements View.OnClickListener {

    /**
     * The Refresh layout.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * The Epg list.
     */
    RecyclerView epgList;
    /**
     * The View switcher.
     */
    private ViewSwitcher viewSwitcher;
    /**
     * The Date.
     */
    String date;
    /**
     * The Channel.
     */
    Channel channel;
    /**
     * Kept from onCreateOptionsMenu so updateFavoriteIcon can reach the favourite item. It stays
     * null until the menu is built.
     */
    private Menu menu;
    /**
     * There is one task instance per fragment, so onPause removes exactly the task that onResume
     * posted.
     */
    private Runnable tickTask = new EpgRefreshTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_layout, container, false);
        setHasOptionsMenu(true);
        final Bundle args = getArguments();
        // Without arguments there is no channel to show, so the fragment backs out and returns the
        // bare inflated view.
        if (null == args) {
            getActivity().onBackPressed();
        } else {
            handler = new Handler();

            // A date saved by onSaveInstanceState wins over the argument. On recreation this keeps
            // the day last shown rather than the one first passed in.
            if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("date"))) {
                date = savedInstanceState.getString("date");
            } else {
                date = args.getString("date");
            }
            channel = RealmStore.getChannel(args.getInt("channel"));
            currentItem = (TVItem) args.getParcelable("tvItem");

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(channel.getName());

            final DayScrollDatePicker picker = view.findViewById(R.id.date_picker);
            // The picker spans two weeks before to one week after the start date. For example, a
            // start on day 20 of a month offers days 6 through 27.
            org.joda.time.LocalDateTime dateTimeHelper = new org.joda.time.LocalDateTime(DateFormatter.parseToTimestamp(date));
            picker.setStartDate(dateTimeHelper.minusDays(2 * 7).toLocalDate());
            picker.setEndDate(dateTimeHelper.plusDays(7).toLocalDate());
            picker.setDateListener(new EpgDateSelectListener(this));

            viewSwitcher = view.findViewById(R.id.view_switcher);
            viewSwitcher.setInAnimation(getActivity(), R.anim.fade_in);
            viewSwitcher.setOutAnimation(getActivity(), R.anim.fade_out);

            refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            refreshLayout.setOnRefreshListener(new EpgRefreshListener(this));
            refreshLayout.setColorSchemeResources(R.color.orange,
                    R.color.darkorange, R.color.orange);
            epgList = view.findViewById(R.id.epg_list);
            // The adapter starts empty, and showEpgForDate fills it from the cache or after the
            // download.
            EpgAdapter adapter = new EpgAdapter(getActivity(), channel, new RealmList<EpgItemRealm>(), this, false);
            epgList.setLayoutManager(new LinearLayoutManager(getActivity()));
            epgList.setAdapter(adapter);
            epgList.setItemAnimator(new jp.wasabeef.recyclerview.animators.FlipInLeftYAnimator());
            epgList.getItemAnimator().setAddDuration(200);
            showEpgForDate(date, null);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", date);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.epg_menu, menu);
        this.menu = menu;
        // The menu is assigned first because updateFavoriteIcon does nothing while it is null.
        updateFavoriteIcon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favorite) {
            // The checked state and icon flip before anything is stored, so the item shows the new
            // state at once. Checked saves the channel as a favourite; unchecked removes the
            // stored record.
            item.setChecked(!item.isChecked());
            item.setIcon(item.isChecked() ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
            FavoriteChannel fc = RealmStore.getFavoriteChannel(channel.getId());
            if (item.isChecked()) {
                RealmStore.saveFavoriteChannel(channel.getId(), fc);
            } else {
                RealmStore.removeFavoriteChannel(fc);
            }
        }
        // Returning false lets normal menu processing continue for every item, including the
        // favourite toggle.
        return false;
    }

    @Override
    public void onResume() {
        long duration = ConnectionHelper.currentTimeMillis() - lastTickTime;
        // If ConnectionHelper.currentTimeMillis() has moved more than 60000 past lastTickTime,
        // which every tick updates, tick at once; otherwise wait a full 60000 ms.
        handler.postDelayed(tickTask, duration > 60000 ? 0 : 60000);
        // Re-syncs the heart icon with RealmStore on every resume. Before the menu exists this
        // does nothing.
        updateFavoriteIcon();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Removing the pending tick keeps list refreshes from running while the fragment is
        // paused. onResume posts it again.
        handler.removeCallbacks(tickTask);
        super.onPause();
    }

    private void updateFavoriteIcon() {
        if (null != menu) {
            MenuItem item = menu.findItem(R.id.favorite);
            item.setChecked(RealmStore.getFavoriteChannel(channel.getId()) != null);
            item.setIcon(item.isChecked() ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }
    }

    /**
     * Load epg.
     *
     * @param date the date
     */
    void loadEpg(final String date) {
        // The spinner is switched on before the request is queued. The day is handed to
        // EpgResponseListener, so fragment.date changes when that day's data arrives, not when it
        // is requested.
        refreshLayout.setRefreshing(true);
        String url = ConnectionHelper.getEpgUrl();
        final long cid = channel.getId();
        Map<String, String> params = new HashMap<>();
        params.put("day", date);
        params.put("timezone", "auto");
        params.put("cid", String.valueOf(cid));
        KartinaTvRequest<Epg> epgRequest = new KartinaTvRequest<>(url, Epg.class, params,
                new EpgResponseListener(this, date), new EpgErrorListener(this));
        PolboxApp.getInstance().addRequest(epgRequest);
    }

    /**
     * Show epg for date.
     *
     * @param date the date
     * @param dtm  the dtm
     */
    void showEpgForDate(final String date, final Date dtm) {
        // A non-null Date wins and is formatted into the day string; otherwise the string is used.
        // On a cache hit this.date switches at once. On a miss, loadEpg fetches the day and the
        // listener switches the date later.
        String dt = (null != dtm) ? DateFormatter.formatDate(dtm) : date;
        EpgRealm epgRealm = RealmStore.getEpgRealm(channel.getId(), dt);
        if (epgRealm == null) {
            loadEpg(dt);
        } else {
            this.date = dt;
            showEpg(epgRealm);
        }
    }

    void showEpg(final EpgRealm epgRealm) {
        EpgAdapter adapter = (EpgAdapter) epgList.getAdapter();
        adapter.setItemsForChannel(epgRealm.getEpgItems(), channel);
        // The switcher holds the list and the empty view. showNext is called only when the wrong
        // child is visible, so repeated calls with the same state never flip it back.
        if (epgRealm.getEpgItems().isEmpty()) {
            if (viewSwitcher.getCurrentView().getId() == R.id.swipe_refresh_layout) {
                viewSwitcher.showNext();
            }
        } else {
            if (viewSwitcher.getCurrentView().getId() == R.id.empty_view) {
                viewSwitcher.showNext();
            }
        }
        // Find and scroll to current program
        DateFormatter.scrollToCurrentProgram(channel, epgRealm.getEpgItems(), (LinearLayoutManager) epgList.getLayoutManager(), adapter.getItemWidth());
    }

    @Override
    public void onClick(View v) {
        // Get time and programname from clicked row
        int position = epgList.getLayoutManager().getPosition(v);
        // Items starting later than ConnectionHelper.currentTime(channel) are refused with a toast.
        EpgItemRealm epgItemRealm = ((EpgAdapter) epgList.getAdapter()).getItem(position);
        long now = ConnectionHelper.currentTime(channel);
        if (now < epgItemRealm.getUtStart()) {
            PolboxApp.showToast(PolboxApp.getInstance().getString(R.string.show_is_not_recorded));
            return;
        }
        // The programme name, teleteka id and current stream type are written onto the shared
        // Channel object before playback, with the time line enabled.
        channel.setEpgProgname(epgItemRealm.getProgramName());
        channel.setHasTimeLine(true);
        channel.setTeleteka(epgItemRealm.getTeletekaId());
        channel.setStreamType(EpgHelper.getStreamType());
        // check if we're playing live or recording
        boolean isLive = !channel.hasArchive() || epgItemRealm.getUtStart() < now - TimeUnit.DAYS.toSeconds(14);
        channel.setLive(isLive);
        // Start and end get one timestamp: the current time when live, otherwise the programme start.
        final long ts = isLive ? now : epgItemRealm.getUtStart();
        if (isLive) {
            channel.setEpgStart(ts);
            channel.setEpgEnd(ts);
        } else {
            channel.setEpgStart(epgItemRealm.getUtStart());
            channel.setEpgEnd(epgItemRealm.getUtStart());
        }
        SharedPreferences sharedPreferences = PolboxApp.getSharedPrefs();
        // When checkParentalLock returns true, no stream URL is requested from here.
        if (ConnectionHelper.checkParentalLock(this, channel, sharedPreferences)) {
            return;
        }

        // An item with a teleteka id is fetched from the teleteka URL by that id. Other items go
        // to the channel URL with cid.
        String url = epgItemRealm.hasTeleteka() ? ConnectionHelper.getTeletekaUrl() : ConnectionHelper.getChannelUrl();
        Map<String, String> params = new HashMap<>();
        if (epgItemRealm.hasTeleteka()) {
            params.put("id", epgItemRealm.getTeletekaId());
        } else {
            params.put("cid", String.valueOf(channel.getId()));
        }
        params.put("timezone", "auto");
        // Only archive playback sends gmt, set to the programme start; live requests leave it out.
        if (!isLive) {
            params.put("gmt", String.valueOf(epgItemRealm.getUtStart()));
        }
        // A stored protected password is sent as protect_code. When the key is absent, the
        // parameter is left out.
        if (sharedPreferences.contains("protectedPass")) {
            params.put("protect_code", sharedPreferences.getString("protectedPass", ""));
        }
        KartinaTvRequest<ChannelUrl> epgRequest = new KartinaTvRequest<>(url, ChannelUrl.class, params,
                new EpgChannelUrlResponseListener(this), new ChannelUrlErrorListener(this));
        PolboxApp.getInstance().addRequest(epgRequest);
    }
}

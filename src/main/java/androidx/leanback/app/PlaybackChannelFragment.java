/*
 * Plays a TV channel's live, archived or recorded stream with ExoPlayer inside a leanback playback
 * screen, and lists below the transport controls a group row, a channel row for the chosen group,
 * a header row and programme-guide rows. A player, its adapter, glue and rows adapter are built
 * together when the fragment starts or resumes, depending on SDK level, and are torn down together
 * when it pauses or stops. Stream addresses come from server requests in getUrl or getTkUrl, whose
 * responses bind the URL into playerController before play() turns it into a media source. Focus
 * and transport events are debounced on mHandler, so only the last group, channel or seek chosen
 * within a short delay takes effect. getChannel() (the playing channel) and mSelectedChannel (the
 * channel whose guide is shown) are separate and can differ.
 */
package androidx.leanback.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ArrayTVObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.EpgItemPresenter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import kotlin.jvm.internal.Intrinsics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import exo.ChannelController;
import exo.EpgHelper;
import exo.tv.ActionListener;
import exo.tv.ExoPlayerAdapter;
import exo.tv.FlatRowPresenter;
import exo.tv.PlaybackActivity;
import exo.tv.PlaybackPlayerAdapter;
import exo.tv.PlaybackTransportGlue;
import exo.tv.RowSelectPresenter;
import exo.tv.RowSelectionListener;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.account.FavoriteChannelCallback;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.interfaces.ChannelHost;
import tv.pelrazo.listeners.PlayerHost;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.FavoriteChannel;
import tv.pelrazo.entities.Group;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.fragments.player.epg.EpgView;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.CustomListRow;
import tv.pelrazo.tv.cards.EpgHeaderPresenter;
import tv.pelrazo.tv.cards.GroupCardPresenter;
import tv.pelrazo.tv.cards.PlayerCardPresenter;

/**
 * Acts as host for the guide, channel and player callbacks it implements, and as the video
 * listener of every player it creates, so one instance drives both playback and the row navigation
 * around it.
 */
public class PlaybackChannelFragment extends VideoTVFragment implements VideoListener, RowSelectionListener,
        ChannelHost, PlayerHost, EpgView {

    /**
     * Refresh interval handed to ExoPlayerAdapter in initAdapter; its unit is whatever that
     * adapter uses.
     */
    private static final int UPDATE_DELAY = 16;

    private PlaylistActionListener mPlaylistActionListener;
    private final static String TAG = "PlaybackChannelFragment";
    PlaybackPlayerAdapter mPlayerAdapter;
    PlaybackTransportGlue mPlayerGlue;
    /**
     * Day of the guide being shown; reset to today whenever a different group or channel is
     * highlighted, and handed to EpgHelper.openChannel when the channel's guide loads.
     */
    String mDate;
    private ArrayTVObjectAdapter mRowsAdapter;
    private EpgHeaderPresenter mHeader;
    /**
     * Row position of the last highlighted guide item, or -1 when focus is not on a guide row;
     * openMenu returns there when it is above 3.
     */
    private int epgSelected = -1;
    /**
     * Pending seek offset in milliseconds, built up by rewind and fast-forward and applied then
     * zeroed by mSeekRunnable. Three fast-forward presses, each within 800 ms of the last, give
     * 90000 and a single seek.
     */
    long dTime;
    /**
     * How much we seek by.
     */
    private static final int SEEK_VALUE = 30 * 1000; // 30 sec

    private EpgItemPresenter epgPresenter;

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Rows ahead of the guide: controls (0), group row (1), channel row (2) and the header Row
     * (3), so guide items start at index 4.
     */
    private static final int ROWS_NO_EPG_AMOUNT = 4;

    /**
     * Channel whose guide is listed, set by addPlaybackControlsRow; null until the first guide
     * arrives, in which case callers fall back to getChannel().
     */
    private Channel mSelectedChannel;
    private ArrayList<EpgItemRealm> epgItems;
    private EpgItemRealm epgLiveItem;

    ChannelController playerController;
    /**
     * Playback errors seen so far; onError retries while this is below 5.
     */
    private int errorIteration;
    /**
     * Set before focus is moved to the channel row by code, so the Channel selection event that
     * follows does not load that channel's guide; cleared by that event.
     */
    private boolean skipChannelSelected;

    private DataSource.Factory mediaDataSourceFactory;
    SimpleExoPlayer mPlayer;
    private DefaultTrackSelector trackSelector;
    private DebugTextViewHelper debugViewHelper;

    private float videoAspectRatio;
    private int videoWidth;
    private int videoHeight;
    /**
     * Index into R.array.ratio and the layout mode passed to ChannelUtils.setVideoLayout; advanced
     * by nextResizeMode.
     */
    private int resizeMode;
    TVItem tvItem;
    /**
     * Index of the group holding the starting channel. It is searched only while negative, so
     * later rebuilds of the rows reuse the first result.
     */
    private int groupPos = -1;
    /**
     * Id of the group whose channels fill the channel row; -1 makes the next Group selection
     * reload the row even for the same group.
     */
    long groupSelected = -1;
    /**
     * Id of the last channel whose guide load was scheduled; highlighting it again does nothing.
     */
    private long channelSelected = -1;
    /**
     * Carries the debounced UI work. Group and channel selection call
     * removeCallbacksAndMessages(null) on it, which also cancels pending seeks, skips and
     * auto-hide.
     */
    Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // playerController must be built before getChannel(), which reads its channel. The guide
        // day starts as the day of now for a live channel, else the day of the programme start,
        // and epgLiveItem is the single row shown when a guide comes back empty.
        super.onCreate(savedInstanceState);
        playerController = new ChannelController(getActivity());
        Channel extra = getChannel();
        tvItem = getActivity().getIntent().getParcelableExtra("tvItem");
        mDate = DateFormatter.startOfDayMillis(extra.isLive() ? ConnectionHelper.currentTimeSeconds() : extra.getEpgStart());
        mHeader = new EpgHeaderPresenter();
        epgLiveItem = new EpgItemRealm(0, getString(R.string.live));
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and later the player lives from onStart to onStop; on 23 and below from
        // onResume to onPause. The paired release calls below keep it to one player at a time.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            initializePlayer();
        }
    }

    @Override
    @TargetApi(24)
    public void onPause() {
        super.onPause();
        // Playback is paused on every pause, even on API 24 and later where the player itself
        // stays alive until onStop.
        if (mPlayerGlue != null && mPlayerGlue.isPlaying()) {
            mPlayerGlue.pause();
        }
        if (Util.SDK_INT <= 23) {
            savePosition();
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            savePosition();
            releasePlayer();
        }
    }

    /**
     * Clears the controller's stream URL, so the next play() finds none and asks the server for a
     * fresh one, and stores the adapter position that play() later reads through getLastPosition.
     * It must run before releasePlayer, which nulls mPlayerAdapter.
     */
    private void savePosition() {
        playerController.cleanUrl();
        mPlayerAdapter.saveCurrentPosition();
    }

    /**
     * Order matters here: the player must exist before initAdapter wraps it, the glue must exist
     * before play() and initializeRelatedVideosRow use it, and the rows adapter is set last. With
     * no stream URL yet, play() only starts an asynchronous request.
     */
    private void initializePlayer() {
        mediaDataSourceFactory = buildDataSourceFactory(true);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);

        getActivity().getApplication();
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(getActivity(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().build());
        mPlayer =
                ExoPlayerFactory.newSimpleInstance(
                        renderersFactory, trackSelector);
        mPlayer.addVideoListener(this);

        initAdapter(false);
        mPlayerGlue.setHost(new VideoSupportFragmentGlueHost(this));
        // Auto-hide is left off so that hiding is driven by mHideRunnable's timers instead.
        mPlayerGlue.setControlsOverlayAutoHideEnabled(false);
        hideControlsOverlay(false);

        mPlayerGlue.playWhenPrepared();

        debugViewHelper = ((PlaybackActivity) getActivity()).createDebugHelper(mPlayer);
        debugViewHelper.start();

        play(getChannel());

        mRowsAdapter = initializeRelatedVideosRow();

        setAdapter(mRowsAdapter);
    }

    /**
     * Builds adapter, action listener and glue only when called with false; with true it leaves
     * them as they are. The adapter is given the current channel.
     */
    private void initAdapter(boolean hasChannel) {
        if (!hasChannel) {
            mPlayerAdapter = new ExoPlayerAdapter(this, getActivity(), mPlayer, UPDATE_DELAY, getChannel());
            mPlaylistActionListener = new PlaylistActionListener();
            mPlayerGlue = new PlaybackTransportGlue(this, mPlayerAdapter, mPlaylistActionListener);
        }
    }

    /**
     * No-op when already released. Glue, adapter and listener stay null until initializePlayer
     * runs again; a seek or skip still waiting for its 800 ms is dropped with them.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            debugViewHelper.stop();
            debugViewHelper = null;
            mHandler.removeCallbacks(mSeekRunnable);
            mHandler.removeCallbacks(mSkipPrevRunnable);
            mHandler.removeCallbacks(mSkipNextRunnable);
            mPlayer.release();
            mPlayer = null;
            trackSelector = null;
            mPlayerGlue = null;
            mPlayerAdapter = null;
            mPlaylistActionListener = null;
        }
    }

    /**
     * With no stream URL, an ordinary channel is requested at programme start plus the saved
     * position in seconds (start 1000 and saved 90000 ms give 1090), and a recording through
     * getTkUrl. Once the response binds a URL it calls play() again, which then prepares and
     * starts the stream.
     */
    final void play(Channel channel) {
        Uri[] uris = getUris();
        if (uris == null) {
            if (!playerController.getChannel().isTeleteka()) {
                getUrl(getChannel(), getChannel().getEpgStart() + mPlayerAdapter.getLastPosition() / 1000, false);
            } else
                getTkUrl(playerController.getChannel(), playerController.getChannel().getTkId(), 0L);
        } else {
            setTitle(channel);
            prepareMediaForPlaying(uris);
            mPlayerGlue.play();
        }
    }

    private void prepareMediaForPlaying(Uri[] uris) {
        // A single URI is used as its own source; several are chained with
        // ConcatenatingMediaSource so they play back to back.
        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i]);
        }
        MediaSource mediaSource =
                mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
        // Prepared with position reset and state kept.
        mPlayer.prepare(mediaSource, true, false);
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // The type is inferred from the URI or the override extension. DASH reads its manifest
        // through a factory built without the bandwidth meter, DASH and HLS manifests are filtered
        // to the download tracker's stream keys, and progressive or TS streams use extractors with
        // access-unit detection. Any other type, such as SmoothStreaming, throws.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), buildDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(
                                        new DashManifestParser(), getOfflineStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setPlaylistParser(
                                new FilteringManifestParser<>(
                                        new HlsPlaylistParser(), getOfflineStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private List<?> getOfflineStreamKeys(Uri uri) {
        // Stream keys come from the application's download tracker for this URI.
        return ((PolboxApp) getActivity().getApplication()).getDownloadTracker().getStreamKeys(uri);
    }

    /**
     * Fills the guide rows with ten references to one empty item so they can be laid out before
     * any guide loads; addPlaybackControlsRow replaces them. Presenters are chosen by row class:
     * CustomListRow is registered on its own so the group row gets RowSelectPresenter, while the
     * plain ListRow channel row gets FlatRowPresenter.
     */
    private ArrayTVObjectAdapter initializeRelatedVideosRow() {
        EpgItemRealm item = new EpgItemRealm();
        epgItems = new ArrayList<>(Collections.nCopies(PlaybackChannelFragment.INITIAL_CAPACITY, item));
        epgPresenter = new EpgItemPresenter(epgItems);

        epgPresenter.setParams(ChannelUtils.getTimeOffset(getChannel()), getChannel().hasArchive());

        Presenter rowPresenter = new RowSelectPresenter(this);

        ClassPresenterSelector rowPresenterSelector = new ClassPresenterSelector();
        rowPresenterSelector.addClassPresenter(mPlayerGlue.getControlsRow().getClass(),
                mPlayerGlue.getPlaybackRowPresenter());
        rowPresenterSelector.addClassPresenter(CustomListRow.class, rowPresenter);
        rowPresenterSelector.addClassPresenter(ListRow.class, new FlatRowPresenter());
        rowPresenterSelector.addClassPresenter(EpgItemRealm.class, epgPresenter);
        rowPresenterSelector.addClassPresenter(Row.class, mHeader);

        ArrayTVObjectAdapter rowsAdapter = new ArrayTVObjectAdapter(rowPresenterSelector);
        rowsAdapter.add(mPlayerGlue.getControlsRow());

        // category row
        ArrayObjectAdapter groupAdapter = new ArrayObjectAdapter(new GroupCardPresenter());
        ListRow groupRow = new CustomListRow(groupAdapter);
        // Every group is added to the group row, but the channel search runs only until groupPos
        // is set, stopping at the first group containing the current channel.
        List<Group> tmpGroups = ChannelController.groupsFor(tvItem, true);
        for (Group group : tmpGroups) {
            groupAdapter.add(group);
            if (groupPos < 0) {
                for (Channel channel : group.getChannels()) {
                    if (getChannel().getId() == channel.getId()) {
                        groupSelected = group.getId();
                        groupPos = tmpGroups.indexOf(group);
                        break;
                    }
                }
            }
        }
        rowsAdapter.add(groupRow);

        // channel row
        final Group g = tmpGroups.get(groupPos);
        PlayerCardPresenter adapterPresenter = new PlayerCardPresenter();
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(adapterPresenter);
        adapter.addAll(0, g.getChannels());
        ListRow channelRow = new ListRow(adapter);
        rowsAdapter.add(channelRow);

        // Header row at index 3, drawn by mHeader.
        rowsAdapter.add(new Row());

        rowsAdapter.addAll(ROWS_NO_EPG_AMOUNT, epgItems);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());

        // Reads the glue's favourite action, so it needs mPlayerGlue to exist already.
        setupFavorite(getChannel());

        return rowsAdapter;
    }

    @Override
    public void onRowSelected(HorizontalGridView gridView) {
        // Moves the given grid to groupPos, the group found when the rows were built.
        gridView.setSelectedPositionSmooth(groupPos);
    }

    @Override
    public void onDpad(boolean left) {
        // Rows above 2 are the header and EPG items. Left either closes an open date picker, or
        // moves to the channel row and highlights the selected channel after 100 ms. Right opens
        // the date picker.
        if (mRowsSupportFragment.getSelectedPosition() > 2) {
            if (left) {
                if (EpgHeaderPresenter.hideDatePicker(this)) {
                    return;
                } else {
                    setSelectedPosition(2, true);
                    skipChannelSelected = true;
                    Channel selectedChannel = mSelectedChannel;
                    if (selectedChannel == null)
                        selectedChannel = getChannel();
                    selectCurrentChannel(selectedChannel.getId(), 100);
                }
            } else
                mHeader.showDatePicker(this);
        }
    }

    @Override
    public void hideControlsOverlay(boolean inAnimation) {

        // Focus goes back to the controls row before hiding, so the overlay reopens on the
        // transport controls.
        if (mRowsSupportFragment.getSelectedPosition() != 0) {
            setSelectedPosition(0, false);
        }

        super.hideControlsOverlay(inAnimation);
    }

    private void jumpToPlayback() {
        // Same move to row 0 as hideControlsOverlay, but the overlay stays visible.
        if (mRowsSupportFragment.getSelectedPosition() != 0) {
            mRowsSupportFragment.setSelectedPosition(0, false);
        }
    }

    /**
     * Group and channel highlights clear all pending work on mHandler and post a fresh load, so
     * scrolling across several items loads only the last one reached: 300 ms after a group, 500 ms
     * after a channel. Channel id 0 marks the empty-favourites placeholder and is not loaded.
     */
    public final class ItemViewSelectedListener implements BaseOnItemViewSelectedListener {
        @Override
        public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
            if (mRowsSupportFragment != null && getActivity() != null) {
                ((PlaybackActivity) getActivity()).setChevronsVisible(mRowsSupportFragment.getSelectedPosition() > 2);
            }
            if (item instanceof Group) {
                epgSelected = -1;
                mHandler.removeCallbacks(mHideRunnable);
                Group group = (Group) item;
                if (group.getId() == groupSelected)
                    return;
                mDate = DateFormatter.today();
                groupSelected = group.getId();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(groupRunnable(group), 300);
            } else if (item instanceof Channel) {
                epgSelected = -1;
                mHandler.removeCallbacks(mHideRunnable);
                Channel channel = (Channel) item;
                if (!skipChannelSelected && channel.getId() != channelSelected && channel.getId() != 0) {
                    mDate = DateFormatter.today();
                    channelSelected = channel.getId();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(channelRunnable(channel), 500);
                } else
                    skipChannelSelected = false;
            } else if (row instanceof EpgItemRealm) {
                epgSelected = mRowsSupportFragment.getSelectedPosition();
                mHandler.removeCallbacks(mHideRunnable);
            } else if (row instanceof PlaybackControlsRow) {
                mHandler.postDelayed(mHideRunnable, 5000);
            } else if (rowViewHolder instanceof EpgHeaderPresenter.EpgHeaderViewHolder) {
                if (epgSelected == -1) {
                    if (mSelectedChannel != null && channelSelected == mSelectedChannel.getId())
                        selectCurrentEpgItem();
                } else {
                    skipChannelSelected = true;
                    Channel selectedChannel = mSelectedChannel;
                    if (selectedChannel == null)
                        selectedChannel = getChannel();
                    selectCurrentChannel(selectedChannel.getId(), 0);
                }
                epgSelected = -1;
                mHandler.removeCallbacks(mHideRunnable);
            }
        }
    }

    /**
     * A group click moves focus to its channel row. The id-0 placeholder triggers the favourite
     * action and returns to the controls. Any other channel opens its live programme, and a guide
     * row opens that programme of mSelectedChannel.
     */
    private final class ItemViewClickedListener implements BaseOnItemViewClickedListener {
        @Override
        public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
            if (item instanceof Group) {
                setSelectedPosition(2, false);
            } else if (item instanceof Channel) {
                Channel channel = (Channel) item;
                if (channel.getId() == 0) {
                    groupSelected = -1;
                    mPlayerGlue.handleAction(mPlayerGlue.favoriteAction);
                    setSelectedPosition(0, false);
                } else {
                    hideControlsOverlay(true);
                    EpgHelper.openProgram(PlaybackChannelFragment.this, PlaybackChannelFragment.this, channel, epgLiveItem, true);
                }
            } else if (row instanceof EpgItemRealm) {
                hideControlsOverlay(true);
                EpgItemRealm epgItem = (EpgItemRealm) row;
                EpgHelper.openProgram(PlaybackChannelFragment.this, PlaybackChannelFragment.this, mSelectedChannel, epgItem);
            }
        }
    }

    /**
     * Toggles the debug text view between shown and gone.
     */
    public void showDebug() {
        PlaybackActivity activity = (PlaybackActivity) getActivity();
        TextView debugView = (TextView) activity.findViewCached(R.id.debugView);
        Intrinsics.checkExpressionValueIsNotNull(debugView, "debugView");
        debugView.setVisibility(debugView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * With fewer than two row views laid out, focus goes to the group row. Otherwise it returns to
     * the last guide item when one is remembered, or moves to the channel row and highlights the
     * selected channel after 50 ms. Auto-hide is cancelled in every case.
     */
    public void openMenu() {
        if (mRowsSupportFragment.getVerticalGridView().getChildCount() < 2) {
            mRowsSupportFragment.setSelectedPosition(1, false);
        } else if (epgSelected > 3)
            mRowsSupportFragment.setSelectedPosition(epgSelected, false);
        else {
            mRowsSupportFragment.setSelectedPosition(2, false);
            Channel selectedChannel = mSelectedChannel;
            if (selectedChannel == null)
                selectedChannel = getChannel();
            selectCurrentChannel(selectedChannel.getId(), 50);
        }
        mHandler.removeCallbacks(mHideRunnable);
    }

    public void showInfoText(long dTime, long duration) {
        // "+" is added only for zero or positive offsets; a negative offset relies on the
        // formatted duration carrying its own sign.
        String text = (dTime < 0 ? "" : "+") +
                AppUtils.formatDuration(dTime) + " (" +
                AppUtils.formatDuration(duration) + ")";
        ((PlaybackActivity) getActivity()).showOverlayInfo(mHandler, text);
    }

    public void showInfoText() {
        String text = AppUtils.formatDuration(dTime);
        // The sign is chosen from the formatted text rather than from dTime's value.
        String sign = text.contains("-") ? "" : "+";
        ((PlaybackActivity) getActivity()).showOverlayInfo(mHandler, sign + text);
    }

    public void showInfoText(int resId) {
        ((PlaybackActivity) getActivity()).showOverlayInfo(mHandler, getString(resId));
    }

    public void showInfoText(String text) {
        ((PlaybackActivity) getActivity()).showOverlayInfo(mHandler, text);
    }

    /**
     * Replaces every guide row from index 4 with the new list, or with the single live item when
     * the list is empty. epgItems, the list given to EpgItemPresenter, is refilled in place rather
     * than swapped for a new list.
     */
    private void addPlaybackControlsRow(Channel channel, List<EpgItemRealm> epgItems, String date) {
        mSelectedChannel = channel;
        mDate = date;
        epgPresenter.setParams(ChannelUtils.getTimeOffset(mSelectedChannel), mSelectedChannel.hasArchive());
        this.epgItems.clear();
        if (epgItems.isEmpty())
            this.epgItems.add(epgLiveItem);
        else
            this.epgItems.addAll(epgItems);
        mRowsAdapter.replace(ROWS_NO_EPG_AMOUNT, this.epgItems);
    }

    private class PlaylistActionListener implements ActionListener {
        @Override
        public void onAction(Action action) {
            // No transport action does anything while seeking is off; updateData enables it only
            // for channels with both archive and timeline.
            if (!mPlayerGlue.isSeekEnabled()) {
                return;
            }

            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 5000);

            // Each action cancels the other pending skip and seek runnables and posts its own
            // after 800 ms, so only the last action in a burst runs. Rewind and fast-forward still
            // add up in dTime across the burst.
            if (action == mPlayerGlue.skipNextAction) {
                jumpToPlayback();
                showInfoText(R.string.to_end);
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSkipNextRunnable, 800);
            } else if (action == mPlayerGlue.skipPreviousAction) {
                jumpToPlayback();
                showInfoText(R.string.to_beginning);
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSkipPrevRunnable, 800);
            } else if (action == mPlayerGlue.rewindAction) {
                jumpToPlayback();
                dTime -= SEEK_VALUE;
                showInfoText();
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSeekRunnable, 800);
            } else if (action == mPlayerGlue.fastForwardAction) {
                jumpToPlayback();
                dTime += SEEK_VALUE;
                showInfoText();
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSeekRunnable, 800);
            }
        }
    }

    /**
     * In EPG mode the stream is re-requested at the absolute target in seconds: start 1000000000
     * ms, position 600000 and dTime -30000 give 1000570000 / 1000 = 1000570. Otherwise it seeks
     * within the loaded media.
     */
    private Runnable mSeekRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayerAdapter.saveCurrentPosition();
            if (isEpgMode()) {
                long requested = (getChannel().getEpgStartMillis() +
                        mPlayerAdapter.getCurrentPosition() + dTime) / 1000L;
                getUrl(getChannel(), requested, false);
            } else
                mPlayerAdapter.seekTo(mPlayerAdapter.getCurrentPosition() + dTime);
            dTime = 0;
        }
    };

    /**
     * In EPG mode this re-requests the stream from the programme start, else it seeks to 0.
     */
    private Runnable mSkipPrevRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayerAdapter.saveCurrentPosition();
            if (isEpgMode()) {
                getUrl(getChannel(), getChannel().getEpgStart(), false);
            } else
                mPlayerAdapter.seekTo(0);
        }
    };

    /**
     * In EPG mode this requests the stream two seconds before the programme's end time, else it
     * seeks to two units before the duration.
     */
    private Runnable mSkipNextRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayerAdapter.saveCurrentPosition();
            if (isEpgMode()) {
                getUrl(getChannel(), getChannel().getEpgEnd() - 2, false);
            } else
                mPlayerAdapter.seekTo(mPlayerAdapter.getDuration() - 2);
        }
    };

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlsOverlay(true);
        }
    };

    /**
     * Guards against running after detach. The channel row at index 2 gets the group's channels,
     * and diffCallback reports no match, so every item is replaced. The playing channel is then
     * highlighted, or index -1 is passed when the group lacks it.
     */
    private Runnable groupRunnable(final Group g) {
        return new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;

                ArrayTVObjectAdapter rowsAdapter = (ArrayTVObjectAdapter) getAdapter();
                ListRow listRow = (ListRow) rowsAdapter.get(2);
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) listRow.getAdapter();

                adapter.setItems(g.getChannels(), diffCallback);
                selectCurrentChannel(getChannel().getId(), 0);
            }
        };
    }

    /**
     * Loads the channel's guide for the day in mDate through EpgHelper, with this fragment as
     * every host.
     */
    private Runnable channelRunnable(final Channel c) {
        return new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                EpgHelper.openChannel(PlaybackChannelFragment.this, PlaybackChannelFragment.this, PlaybackChannelFragment.this, c, mDate);
            }
        };
    }

    @Override
    public void notifyEpgChanged(String date, List<EpgItemRealm> realms, Channel selectedChannel) {
        // Updates the guide rows only; playback is untouched.
        addPlaybackControlsRow(selectedChannel, realms, date);
    }

    @Override
    public void showDialogProtected(Channel channel) {
        EpgHelper.showProtectDialog(this, this, getActivity(), channel);
    }

    @Override
    public void onNewChannelInstance(Channel channel) {
    }

    @Override
    public void onNewProgram(final Channel channel, long utcTime, final EpgItemRealm epg) {

        // Refreshes the favourite mark and the controller's guide first. A programme with a
        // recording then switches to recording mode and fetches it, while any other clears the
        // channel's recording id and requests the channel at utcTime.
        setupFavorite(channel);
        playerController.updateEpg(channel);
        if (epg != null && epg.hasTeleteka()) {
            this.mPlayerAdapter.setTeletekaMode();
            channel.setTeleteka(epg.getTeletekaId());
            getTkUrl(channel, epg.getTeletekaId(), utcTime);
        } else {
            channel.setTeleteka(null);
            getUrl(channel, utcTime, false);
        }
    }

    @Override
    public void setChannelName(String name, String date) {
        this.mHeader.setLabels(name, date);
    }

    public void getTkUrl(final Channel channel, String tkId, final long time) {
        // Asks the server for a recording's URL by its id. Both callbacks return early after
        // detach, because the response can arrive once the fragment is gone.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", tkId);

        KartinaTvRequest<ChannelUrl> request = new KartinaTvRequest<>(ConnectionHelper.getTeletekaUrl(), ChannelUrl.class,
                params, new KartinaTvRequest.ResponseCallback<ChannelUrl>() {
            @Override
            public void onResponse(ChannelUrl channelUrl, KartinaTvRequest apiRequest) {
                if (!isAdded()) return;
                // On an API error the player is paused and nothing is played. The same applies
                // on a network error below.
                if (AppUtils.handleError(PlaybackChannelFragment.this, channelUrl.getError(), apiRequest, null)) {
                    mPlayerAdapter.pausePlayer();
                    return;
                }
                // stop(true) resets the player so the previous media is dropped before play()
                // prepares the new one.
                if (mPlayer != null) mPlayer.stop(true);
                channel.setLive(false);
                RealmStore.getCurrentEpgItem(channel, time);
                // Recordings play in mode 2 (teleteka); channel URLs in getUrl use mode 0 (EPG).
                mPlayerAdapter.setPlaybackMode(2);
                playerController.bindChannel(channel, channelUrl, null, true);
                play(channel);
                updateData();
                // After the recording starts, playback jumps to the position saved by the last
                // savePosition.
                mPlayerAdapter.seekTo(mPlayerAdapter.getLastPosition());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                AppUtils.handleFragmentError(PlaybackChannelFragment.this, volleyError);
                mPlayerAdapter.pausePlayer();
            }
        });
        PolboxApp.getInstance().addTaggedRequest(request);
    }

    /**
     * Converts a millisecond offset within the programme to UTC seconds: start 5000 and offset
     * 125000 ms give 5125.
     */
    public void getUrl(long time) {
        time = getChannel().getEpgStart() + time / 1000L;
        getUrl(getChannel(), time, false);
    }

    /**
     * A request plays live, at the offset-adjusted current time, when forced, when the channel has
     * no archive, when utcTime is not positive, or when utcTime is no earlier than now minus the
     * archive end offset. With now 100000 and offset 600, a utcTime of 99000 plays from the
     * archive, but 99500 plays live.
     */
    public void getUrl(final Channel channel, long utcTime, final boolean force) {
        int days = ChannelUtils.getTimeOffset(channel);
        long archiveTime = ConnectionHelper.currentTime(days);
        long archiveEndOffset = ConnectionHelper.getArchiveEndOffset();
        boolean isBehindEndOfArchive = utcTime < archiveTime - archiveEndOffset;
        final boolean isLive;
        final long correctTime;
        if (force || !channel.hasArchive() || utcTime <= 0 || !isBehindEndOfArchive) {
            correctTime = ConnectionHelper.currentTime(days);
            isLive = true;
        } else {
            isLive = false;
            correctTime = utcTime;
        }
        final SharedPreferences prefs = PolboxApp.getSharedPrefs();

        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(channel.getId()));
        params.put("timezone", "auto");
        // "gmt" is sent only for archive playback; leaving it out gets the live stream.
        if (!isLive && channel.hasArchive()) {
            params.put("gmt", String.valueOf(correctTime));
        }
        // A stored parental code is sent with every channel request.
        if (prefs.contains("protectedPass")) {
            params.put("protect_code", prefs.getString("protectedPass", ""));
        }

        KartinaTvRequest<ChannelUrl> request = new KartinaTvRequest<>(ConnectionHelper.getChannelUrl(), ChannelUrl.class,
                params,
                new KartinaTvRequest.ResponseCallback<ChannelUrl>() {
                    @Override
                    public void onResponse(ChannelUrl channelUrl, KartinaTvRequest apiRequest) {
                        if (!isAdded()) return;
                        if (AppUtils.handleError(PlaybackChannelFragment.this, channelUrl.getError(), apiRequest, null)) {
                            mPlayerAdapter.pausePlayer();
                            return;
                        }
                        if (mPlayer != null) mPlayer.stop(true);
                        channel.setLive(isLive);
                        // The guide lookup at correctTime comes before getEpgStart is read, so the
                        // start used in the playChannel offset below is the programme at
                        // correctTime.
                        RealmStore.getCurrentEpgItem(channel, correctTime);
                        mPlayerAdapter.setPlaybackMode(0);
                        playerController.bindChannel(channel, channelUrl, null);
                        play(channel);
                        mPlayerAdapter.playChannel(channel, correctTime - channel.getEpgStart());
                        updateData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                AppUtils.handleFragmentError(PlaybackChannelFragment.this, volleyError);
                mPlayerAdapter.pausePlayer();
            }
        });
        PolboxApp.getInstance().addTaggedRequest(request);
    }

    /**
     * Posted on mChannelHandler rather than mHandler, so the removeCallbacksAndMessages calls made
     * on selection do not cancel it. It does nothing until three row views exist. The channel's
     * index, or -1 if absent, is selected in the ListRowView found as the second child of row view
     * 2.
     */
    final void selectCurrentChannel(final int channelId, int delay) {
        mChannelHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VerticalGridView vgv = getVerticalGridView();
                if (vgv == null || vgv.getChildCount() < 3) return;
                ArrayTVObjectAdapter rowsAdapter = (ArrayTVObjectAdapter) getAdapter();
                ListRow listRow = (ListRow) rowsAdapter.get(2);
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) listRow.getAdapter();
                List<Channel> list = adapter.unmodifiableList();
                int n = -1;
                for (Channel c : list) {
                    if (c.getId() == channelId) {
                        n = list.indexOf(c);
                        break;
                    }
                }
                ViewGroup vg = (ViewGroup) vgv.getChildAt(2);
                if (vg.getChildAt(1) instanceof ListRowView) {
                    ListRowView lrv = (ListRowView) vg.getChildAt(1);
                    lrv.getGridView().setSelectedPosition(n);
                }
            }
        }, delay);
    }

    private Handler mChannelHandler = new Handler();

    /**
     * Picks the guide row whose start is strictly before now and whose next row starts strictly
     * after it. Starts 1000, 2000, 3000 with now 2500 select row 5. The last row never matches
     * this test, so the fallback picks the first guide row; the scroll is smooth only within the
     * first 21 items.
     */
    private void selectCurrentEpgItem() {
        ArrayTVObjectAdapter rowsAdapter = (ArrayTVObjectAdapter) getAdapter();
        List<Object> list = rowsAdapter.unmodifiableList();
        int rowCount = list.size();
        List<Object> epgList = rowsAdapter.unmodifiableList().subList(ROWS_NO_EPG_AMOUNT, rowCount);
        Channel channel = mSelectedChannel != null ? mSelectedChannel : getChannel();
        long time = ConnectionHelper.currentTime(channel);
        for (int i = 0; i < epgList.size(); i++) {
            if (i < epgList.size() - 1) {
                EpgItemRealm epgItemRealm = (EpgItemRealm) epgList.get(i);
                EpgItemRealm realm2 = (EpgItemRealm) epgList.get(i + 1);
                if (time > epgItemRealm.getUtStart() && time < realm2.getUtStart()) {
                    setSelectedPosition(ROWS_NO_EPG_AMOUNT + i, i <= 20);
                    return;
                }
            }
        }
        setSelectedPosition(ROWS_NO_EPG_AMOUNT, true);
    }

    /**
     * Does nothing for channels without a timeline. If a guide item covers now, the title is
     * refreshed and an ordinary channel is repositioned to now minus programme start; otherwise
     * the guide is reloaded.
     */
    public void programEnded(Channel channel, long now) {
        if (!channel.hasTimeLine())
            return;
        if (RealmStore.getCurrentEpgItem(channel, now) != null) {
            Log.i(TAG, "programEnded: Epg found");
            updateData();
            if (!channel.isTeleteka())
                mPlayerAdapter.playChannel(channel, now - channel.getEpgStart());
        } else {
            Log.i(TAG, "programEnded: Epg not found. Loading...");
            playerController.updateEpg(channel);
        }
    }

    public static final int REQUEST_CODE_DATE = 555;

    /**
     * The date picker returns milliseconds under "date"; when that extra is missing, 0 is
     * formatted. The guide opens on the shown channel, or on the playing one when none is shown
     * yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_DATE && data != null) {
            long date = data.getLongExtra("date", 0);
            Date date1 = new Date(date);
            String format = DateFormatter.formatDate(date1);
            Channel channel = mSelectedChannel;
            if (channel == null)
                channel = getChannel();
            EpgHelper.showEpg(this, channel, format, true);
        }
    }

    /**
     * Cycles 0, 2, 3, 4, 5, 6, 7, then back to 0, skipping 1; from 7 it wraps to 0. The new value
     * also indexes the R.array.ratio labels, so that array needs at least eight entries.
     */
    @Override
    public void nextResizeMode() {
        if (resizeMode >= 7)
            resizeMode = 0;
        else {
            resizeMode++;
            if (resizeMode == 1)
                resizeMode = 2;
        }
        ChannelUtils.setVideoLayout(getView(), getSurfaceCanvas(), resizeMode, videoAspectRatio, videoWidth, videoHeight);
        showInfoText(getContext().getResources().getStringArray(R.array.ratio)[resizeMode]);
    }

    /**
     * Stores the size and reapplies the current layout, using the aspect ratio kept by the other
     * overload.
     */
    @Override
    protected void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        ChannelUtils.setVideoLayout(getView(), getSurfaceCanvas(), resizeMode, videoAspectRatio, videoWidth, videoHeight);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Display aspect ratio with pixel shape applied: 720 x 576 at 1.4222 gives 1024 / 576 =
        // 1.777. A zero dimension gives 1, which avoids dividing by zero.
        videoAspectRatio = (height == 0 || width == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
    }

    @Override
    public void onRenderedFirstFrame() {
        // Title and seekability are refreshed once the new stream actually shows a frame.
        updateData();
    }

    public void setFavorite(ChannelController.FavoriteAction action) {
        // Marks the activity result as OK. Index 1 means add the channel to favourites; any other
        // index removes it.
        getActivity().setResult(Activity.RESULT_OK);
        FavoriteChannel favoriteChannel = RealmStore.getFavoriteChannel( getChannel().getId());
        if (action.getIndex() == 1) {
            showInfoText(R.string.add_fav_label);
            RealmStore.saveFavoriteChannel( getChannel().getId(), favoriteChannel);
        } else {
            showInfoText(R.string.remove_fav_label);
            RealmStore.removeFavoriteChannel( favoriteChannel);
        }

        // After one second, the first group of tvItem, used as the favourites group, is rebuilt
        // from storage, and group row item 0 is redrawn. groupSelected is cleared so highlighting
        // that group reloads its channels.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupSelected = -1;
                updateFavoriteGroup(tvItem.getGroups().get(0));
                ArrayTVObjectAdapter rowsAdapter = (ArrayTVObjectAdapter) getAdapter();
                ListRow listRow = (ListRow) rowsAdapter.get(1);
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) listRow.getAdapter();
                adapter.notifyArrayItemRangeChanged(0, 1);
            }
        }, 1000L);
    }

    public void setupFavorite(Channel channel) {
        // Loads the favourite record for the given channel, or for the playing one when null, and
        // sets the favourite action's index to 1 if a record exists, else 0. The update is posted
        // to mHandler so the action and its row change on that handler's thread.
        RealmStore.loadFavoriteChannel( channel == null ? getChannel().getId() : channel.getId(), new FavoriteChannelCallback() {
            @Override
            public void onSuccess(final FavoriteChannel fc) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackControlsRow.MultiAction action = mPlayerGlue.favoriteAction;
                        action.setIndex(fc != null ? 1 : 0);
                        ArrayObjectAdapter adapter = (ArrayObjectAdapter) mPlayerGlue.getControlsRow().getSecondaryActionsAdapter();
                        if (adapter != null) {
                            int index = adapter.indexOf(action);
                            if (index >= 0)
                                adapter.notifyArrayItemRangeChanged(index, 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the group's channel list in place. With no favourites stored, it holds one new
     * Channel as the placeholder the selection and click handlers recognise by id 0; favourites
     * not found among the groups are dropped.
     */
    final void updateFavoriteGroup(Group fg) {
        List<Channel> favoriteChannels = fg.getChannels();
        favoriteChannels.clear();
        RealmResults<FavoriteChannel> fcs = RealmStore.getFavoriteChannels();
        if (fcs.isEmpty()) {
            favoriteChannels.add(new Channel());
        } else for (FavoriteChannel fc : fcs) {
            Channel c = ChannelController.findChannel(tvItem.getGroups(), fc);
            if (c != null)
                favoriteChannels.add(c);
        }
    }

    private Uri[] getUris() {
        // An empty or missing stream URL returns null, which makes play() request one.
        String streamUrl = playerController.getStreamUrl();
        if (TextUtils.isEmpty(streamUrl))
            return null;
        return new Uri[]{Uri.parse(streamUrl)};
    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {
        super.showControlsOverlay(runAnimation);
        // Auto-hide after 3 s is scheduled only while the controls row is focused.
        if (mRowsSupportFragment.getSelectedPosition() == 0) {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 3000);
        }
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public Fragment instance() {
        return this;
    }

    @Override
    public void showProgress() {
    }

    final void updateData() {
        Channel channel = getChannel();
        // Seeking needs both archive and timeline; otherwise PlaylistActionListener ignores every
        // transport action.
        mPlayerGlue.setSeekable(channel.hasArchive() && channel.hasTimeLine());
        setTitle(channel);
    }

    private void setTitle(Channel channel) {
        // The subtitle is the programme name up to its first line break plus the live label when
        // live, so "News\nDetails" shows as "News" followed by that label.
        String isLive = channel.isLive() ? " (" + getString(R.string.live_bold) + ")" : "";
        String name = channel.getEpgProgname();
        int index = name.indexOf("\n");
        mPlayerGlue.setTitle(channel.getName());
        mPlayerGlue.setSubtitle(index != -1 ? name.substring(0, index) + isLive : name + isLive);
    }

    public Channel getChannel() {
        return playerController.getChannel();
    }

    private static final int INITIAL_CAPACITY = 10;
    /**
     * Reports no item as equal to any other, so setItems treats every old item as removed and
     * every new one as inserted.
     */
    static DiffCallback diffCallback = new DiffCallback() {
        @Override
        public final boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return false;
        }

        @Override
        public final boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return false;
        }
    };

    /**
     * Media data uses the shared bandwidth meter so adaptive selection can measure throughput; the
     * DASH manifest factory is built without it.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((PolboxApp) getActivity().getApplication())
                .createDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public boolean isEpgMode() {
        // Delegates to the adapter, so it needs a live player; after releasePlayer the adapter is
        // null.
        return mPlayerAdapter.isEpgMode();
    }

    @Override
    public void onPlayCompleted() {
        if (!isEpgMode()) {
            // Outside channel playback, completion continues with the EPG item current at this
            // programme's end. The lookup moves the channel's EPG fields to that item, so
            // getEpgStart() below is its start.
            EpgItemRealm realm = RealmStore.getCurrentEpgItem(playerController.getChannel(), playerController.getChannel().getEpgEnd());
            // The new programme's start, taken after the lookup, is passed as its UTC time.
            onNewProgram(getChannel(), playerController.getChannel().getEpgStart(), realm);
        }
    }

    @Override
    protected void onError(int errorCode, CharSequence errorDescription) {
        super.onError(errorCode, errorDescription);
        if (!isAdded())
            return;
        // Errors one to five save the position and replay, and savePosition clears the URL so each
        // retry fetches a fresh one. The sixth error finishes the activity.
        if (errorIteration >= 5 && getActivity() != null) {
            getActivity().finish();
        } else {
            errorIteration++;
            savePosition();
            play(getChannel());
        }
    }
}

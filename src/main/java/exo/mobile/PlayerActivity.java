/*
 * Plays a TV channel's live, archive or teleteka stream with ExoPlayer and manages the channel
 * controls, EPG overlay, favorite toggle and on-screen display around it. Playback has two phases:
 * initializePlayer builds a SimpleExoPlayer when none exists, then asks getPlaybackUris for a URL.
 * If the ChannelController has no URL yet, a network request is sent through loadChannelStream or
 * loadTeletekaUrl and the method returns without preparing. The player lives from onStart to
 * onStop on API 24 and above, and from onResume to onPause below that. Before each release,
 * releasePlayer saves track parameters and the resume state (autoPlay, windowIndex, position) for
 * the next player.
 */
package exo.mobile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import exo.ChannelController;
import exo.GesturePlayerActivity;
import exo.ui.ExoPlayerView;
import exo.ui.PlaybackListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.account.TvChannelLoader;
import tv.pelrazo.adapters2.AppFlags;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.listeners.PlayerHost;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.FavoriteChannel;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.fragments.player.epg.ChannelPlayerFragment;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Fields such as playerView, handler, osdText, osdPanel, metrics and hideRunnable are assigned or
 * used here but not declared, so they come from GesturePlayerActivity.
 */
public class PlayerActivity extends GesturePlayerActivity implements View.OnClickListener, PlaybackPreparer,
        PlayerControlView.VisibilityListener, PlaybackListener, PlayerHost {

  private LinearLayout controlParent;
  private TextView debugTextView;

  /**
   * Null whenever no player exists; initializePlayer builds a new player only in that case, so
   * releasePlayer must null it.
   */
  protected SimpleExoPlayer player;
  private DataSource.Factory dataSourceFactory;
  /**
   * The source last built by initializePlayer; preparePlayer prepares this field rather than its
   * argument.
   */
  private MediaSource mediaSource;
  private DefaultTrackSelector trackSelector;
  /**
   * Outlives each player: restored from saved state or built fresh in onCreate, refreshed from
   * trackSelector before every release or save.
   */
  private DefaultTrackSelector.Parameters trackSelectorParameters;
  private DebugTextViewHelper debugHelper;
  /**
   * Compared by reference in onTracksChanged so the unsupported-track toasts fire once per new set
   * of groups; cleared whenever a player is built.
   */
  private TrackGroupArray lastTrackGroups;
  private ImageView retryButton;

  /**
   * Resume state filled by updatePlayerState, reset by resetStartPosition and written to the saved
   * instance state.
   */
  protected boolean autoPlay;
  protected int windowIndex;
  protected long position;
  /**
   * Counts automatic retries after a playback error: 0 allows one retry, after which the next
   * error shows the retry button. Only a retry button tap sets it back to 0.
   */
  private int retryCount;
  ImageView favoriteButton;

  ChannelController playerManager;
  /**
   * True while the EPG overlay is on screen; onVisibilityChange then keeps the controls hidden.
   */
  private boolean epgVisible;
  private int screenMaxSide;

  /**
   * Shared by the adaptive track selection and the metered data source factory, so downloads feed
   * the same bandwidth estimate that selects tracks.
   */
  private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
  /**
   * Installed as the process-wide CookieHandler in onCreate; its policy is set in the static block
   * at the end of the class.
   */
  private static final CookieManager cookieManager = new CookieManager();
  TVItem tvItem;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with RealmStore.close in onDestroy.
    RealmStore.open();
    // May be null; getTvItem loads it asynchronously when missing.
    tvItem = getIntent().getParcelableExtra("tvItem");
    dataSourceFactory = createDataSourceFactory(true);

    handler = new Handler(Looper.getMainLooper());

    CookieHandler currentHandler = CookieHandler.getDefault();
    // Replaces the default handler only when another one is set, so re-created activities keep the
    // same cookie store.
    if (currentHandler != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }

    setContentView(getLayoutResource());
    View rootView = findViewById(R.id.root);
    rootView.setOnClickListener(this);
    debugTextView = findViewById(R.id.debug_text_view);

    playerView = findViewById(R.id.player_view);
    playerView.setControllerVisibilityListener(this);
    playerView.setPlaybackListener(this);
    playerView.setErrorMessageProvider(new ErrorMessageMapper());
    playerView.requestFocus();
    playerView.setOnTouchListener(new PlayerTouchListener(this));

    retryButton = findViewById(R.id.retry_button);
    retryButton.setOnClickListener(this);
    controlParent = findViewById(R.id.control_parent);

    osdText = findViewById(R.id.player_overlay_text_info);

    // Must run before loadFavorite(null) below, which reads the channel from playerManager.
    initPlayerManager();

    favoriteButton = findViewById(R.id.favorite);
    favoriteButton.setOnClickListener(this);
    favoriteButton.setVisibility(showFavoriteButton() ? View.VISIBLE : View.GONE);

    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    osdPanel = findViewById(R.id.player_overlay_info);
    progressBar = findViewById(R.id.verticalbar);
    volumeBar = findViewById(R.id.verticalbar_progress);
    audioManager = (AudioManager) PolboxApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // The shorter display side, independent of current orientation.
    screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    screenMaxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    findViewById(R.id.back).setOnClickListener(this);
    loadFavorite(null);
    // On a fresh start resetStartPosition leaves autoPlay true and no resume point; on recreation
    // the saved resume state is used instead.
    if (savedInstanceState != null) {
      trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
      autoPlay = savedInstanceState.getBoolean("auto_play");
      windowIndex = savedInstanceState.getInt("window");
      position = savedInstanceState.getLong("position");
    } else {
      trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
      resetStartPosition();
    }

  }

  @Override
  public void onNewIntent(Intent intent) {
    // releasePlayer saves the old position, but resetStartPosition then discards it, so the new
    // intent starts fresh. onResume rebuilds the player because player is now null.
    releasePlayer();
    resetStartPosition();
    setIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    // From API 24 the player is kept alive while the activity is visible but not focused, as in
    // multi-window mode, so it is built here and released in onStop.
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A new intent releases the player, and from API 24 it can arrive without a stop and start.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
    }
    // Starts loading the TV item if it is still null.
    getTvItem();
  }


  @Override
  public void onPause() {
    super.onPause();
    if (Util.SDK_INT <= 23) {
      pausePlayback();
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      pausePlayback();
      releasePlayer();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Refreshes the fields from the live player first; otherwise the values from the last release
    // would be saved.
    updateTrackSelectorParameters();
    updatePlayerState();
    outState.putParcelable("track_selector_parameters", trackSelectorParameters);
    outState.putBoolean("auto_play", autoPlay);
    outState.putInt("window", windowIndex);
    outState.putLong("position", position);
  }


  @Override
  public void onClick(View v) {
    if (v == retryButton) {
      // Resetting the counter gives the next error another automatic retry.
      retryCount = 0;
      retryButton.setVisibility(View.GONE);
      initializePlayer();
    } else if (v.getId() == R.id.back) {
      finish();
    } else if (v.getId() == R.id.rotate) {
      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

      // Each tap flips orientation: at 0 or 180 degrees a phone requests landscape and a tablet
      // portrait, and at 90 or 270 degrees the reverse.
      switch (windowManager.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
          setRequestedOrientation(PolboxApp.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                  : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        case Surface.ROTATION_90:
        case Surface.ROTATION_270:
          setRequestedOrientation(PolboxApp.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                  : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        default:
      }
    } else if (v.getId() == R.id.favorite) {
      // The button state is flipped before saving, so "activated" after the flip means the channel
      // is being added to favorites.
      favoriteButton.setActivated(!favoriteButton.isActivated());
      FavoriteChannel favoriteChannel = RealmStore
              .getFavoriteChannel(playerManager.getChannel().getId());
      if (favoriteButton.isActivated()) {
        RealmStore.saveFavoriteChannel(playerManager.getChannel().getId(), favoriteChannel);
      } else {
        RealmStore.removeFavoriteChannel(favoriteChannel);
      }
    }
  }

  @Override
  public void preparePlayback() {
    initializePlayer();
  }

  @Override
  public void onVisibilityChange(int visibility) {
    // While the EPG overlay is open, the controls and retry button stay hidden whatever the
    // controller does. Otherwise the window goes fullscreen when the controller hides and leaves
    // it when the controller shows.
    if (epgVisible) {
      retryButton.setVisibility(View.GONE);
      controlParent.setVisibility(View.GONE);
    } else {
      controlParent.setVisibility(visibility);
      setFullscreen(visibility == View.GONE);
    }
  }

  protected final void initializePlayer() {
    // Builds the player only once per lifetime; later calls, such as retries, reuse it and only
    // rebuild the media source.
    if (player == null) {
      TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
      @SuppressWarnings("PrivateResource") RenderersFactory renderersFactory = new DefaultRenderersFactory(this,
              DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
      trackSelector = new DefaultTrackSelector(trackSelectionFactory);
      // Applies the kept parameters so track choices survive a release and rebuild.
      trackSelector.setParameters(trackSelectorParameters);
      lastTrackGroups = null;
      player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
      player.addListener(new PlayerEventListener());
      player.setPlayWhenReady(autoPlay);
      player.addAnalyticsListener(new EventLogger(trackSelector));
      playerView.setPlayer(player);
      playerView.setPlaybackPreparer(this);
      debugHelper = new DebugTextViewHelper(player, debugTextView);
      debugHelper.start();
    }

    // Subclasses may return false to keep an idle player with no media.
    if (!isPlaybackEnabled()) {
      return;
    }

    Uri[] uris = getPlaybackUris();
    // Null means the stream URL is still being requested, so nothing is prepared now.
    if (uris == null) {
      return;
    }
    MediaSource[] mediaSources = new MediaSource[uris.length];
    for (int i = 0; i < uris.length; i++) {
      mediaSources[i] = createMediaSource(uris[i], null);
    }
    // One URI is prepared directly; several would play back to back as one timeline.
    mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
    preparePlayer(mediaSource);

  }

  private MediaSource createMediaSource(Uri uri, @Nullable String extension) {
    // The type is inferred from the URI alone. A type other than DASH, HLS or other throws
    // IllegalStateException out of initializePlayer.
    int type = Util.inferContentType(uri, null);
    switch (type) {
      case C.TYPE_DASH:
        // DASH chunks go through the metered data source, while the manifest uses an unmetered one
        // so manifest loads do not skew the bandwidth estimate.
        return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                createDataSourceFactory(false))
                .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), getPlaylistFilter(uri)))
                .createMediaSource(uri);
      case C.TYPE_HLS:
        return new HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParser(new FilteringManifestParser<>(new HlsPlaylistParser(), getPlaylistFilter(uri)))
                .createMediaSource(uri);
      case C.TYPE_OTHER:
        DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
        // For MPEG-TS and other container streams the TS extractor is told to detect access units
        // itself.
        factory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
        return new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(factory)
                .createMediaSource(uri);
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  private List<?> getPlaylistFilter(Uri uri) {
    // Stream keys from the download tracker restrict the DASH or HLS manifest to the listed
    // tracks.
    return ((PolboxApp) getApplication()).getDownloadTracker().getStreamKeys(uri);
  }

  /**
   * Saves the selector parameters and position before release so the next player resumes them.
   * Nulling player makes the next initializePlayer build a new one.
   */
  private void releasePlayer() {
    if (player != null) {
      updateTrackSelectorParameters();
      updatePlayerState();
      // The debug helper polls the player, so it is stopped before the player is released.
      debugHelper.stop();
      debugHelper = null;
      player.release();
      player = null;
      mediaSource = null;
      trackSelector = null;
    }
  }

  private void updateTrackSelectorParameters() {
    if (trackSelector != null) {
      // Captures changes made through the selector, such as track overrides, so they are not lost
      // with it.
      trackSelectorParameters = trackSelector.getParameters();
    }
  }

  private void updatePlayerState() {
    if (player != null) {
      autoPlay = player.getPlayWhenReady();
      windowIndex = player.getCurrentWindowIndex();
      // Negative positions are clamped, so a reported -500 ms is stored as 0.
      position = Math.max(0, player.getContentPosition());
    }
  }

  private void resetStartPosition() {
    autoPlay = true;
    // Unset index and time mark that there is no resume point.
    windowIndex = C.INDEX_UNSET;
    position = C.TIME_UNSET;
  }

  protected boolean isPlaybackEnabled() {
    return true;
  }

  private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
    // True passes the shared meter, so transfers feed the bandwidth estimate; false passes null so
    // they do not.
    return ((PolboxApp) getApplication())
            .createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
  }

  /**
   * Reacts to player events: loading indicator, end of program, error recovery and
   * unsupported-track warnings.
   */
  private class PlayerEventListener extends Player.DefaultEventListener {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Only BUFFERING and READY change the spinner; IDLE and ENDED leave it as it was.
      if (playbackState == Player.STATE_BUFFERING) {
        playerView.setLoading(true);
      } else if (playbackState == Player.STATE_READY) {
        playerView.setLoading(false);
      }
      if (playbackState == Player.STATE_ENDED) {
        int requestCode = getIntent().getIntExtra("request_code", 0);
        // A launch with request_code 101 returns that code as the result and closes instead of
        // moving on.
        if (requestCode == 101) {
          setResult(requestCode, getIntent());
          finish();
          return;
        } else if (shouldFinishOnEnd()) {
          finish();
          return;
        } else {
          // When staying open, the progress is cleared and the program following the channel's EPG
          // end starts through onNewProgram.
          playerView.resetProgress();
        }
        EpgItemRealm newItem = RealmStore.getCurrentEpgItem(getCurrentChannel(),
                getCurrentChannel().getEpgEnd());
        onNewProgram(getCurrentChannel(), getCurrentChannel().getEpgStart(), newItem);

      }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      if (player.getPlaybackError() != null) {
        // Keep the resume position current while in the error state.
        updatePlayerState();
      }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
      int requestCode = getIntent().getIntExtra("request_code", 0);
      if (requestCode == 101) {
        setResult(requestCode, getIntent());
        finish();
        return;
      }
      // Falling behind the live window is recovered by dropping the resume point and re-preparing
      // at the default live position.
      if (isBehindLiveWindow(e)) {
        resetStartPosition();
        initializePlayer();
      } else {
        // First error: retryCount goes 0 to 1, and pausePlayback clears the cached URL so
        // initializePlayer requests a fresh one. Second error: the position is kept and the retry
        // button is shown.
        if (retryCount > 0) {
          updatePlayerState();
          showRetryButton();
          return;
        } else {
          retryCount++;
          pausePlayback();
          initializePlayer();
        }
      }
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      // Reference comparison so the toasts fire only when the track groups change, not on every
      // selection change.
      if (trackGroups != lastTrackGroups) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                  == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            showErrorToast(PlayerActivity.this, R.string.error_unsupported_video);
          }
          if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                  == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            showErrorToast(PlayerActivity.this, R.string.error_unsupported_audio);
          }
        }
        lastTrackGroups = trackGroups;
      }
    }
  }

  protected final void pausePlayback() {
    if (playerManager != null) {
      // Stops controller updates before the URL is dropped.
      playerManager.stopUpdates();
      // getPlaybackUris then asks for the stream again and resumes it from the saved position.
      playerManager.cleanUrl();
    }
    playerView.pause();
  }

  protected final void showRetryButton() {
    retryButton.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RealmStore.close();
  }

  public TVItem getTvItem() {
    // The load completes later through SelectedItemListener; the current value, possibly null, is
    // returned at once.
    if (tvItem == null) {
      TvChannelLoader.loadTvItemsActivity(this, new SelectedItemListener(this));
    }
    return tvItem;
  }

  public final Channel getCurrentChannel() {
    return playerManager.getChannel();
  }

  @Override
  public final void onHide() {
    // Toggles the EPG overlay: shows it if hidden, hides it if shown, or creates it for the
    // current channel if absent. Every path leaves fullscreen and sets epgVisible.
    FragmentManager fragmentManager = getSupportFragmentManager();
    Channel channel = playerManager.getChannel();
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
            .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
    ChannelPlayerFragment fragment = (ChannelPlayerFragment) fragmentManager
            .findFragmentById(R.id.epg_overlay);
    if (fragment != null) {
      if (fragment.isHidden()) {
        fragmentTransaction.show(fragment).commit();
      } else {
        fragmentTransaction.hide(fragment).commit();
      }
    } else {
      fragmentTransaction
              .replace(R.id.epg_overlay, ChannelPlayerFragment.newInstance(channel))
              .commit();

    }
    setFullscreen(false);
    epgVisible = true;
  }

  private void resetOverlayState() {
    // Cleared at once; FlagSetRunnable runs on the main looper 500 ms later.
    epgVisible = false;
    handler.postDelayed(new FlagSetRunnable(this), 500);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  final void setFullscreen(boolean fullscreen) {
    // Does nothing unless immersive mode is enabled.
    if (!AppFlags.immersiveMode) {
      return;
    } else {

      int navigationFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
      int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      // Fullscreen adds the window fullscreen flag, the immersive and fullscreen UI flags, and a
      // navigation set that hides the bar and dims it to low profile.
      if (fullscreen) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        navigationFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (AppFlags.immersiveMode) {
          flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
      } else {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
      // Navigation flags apply only when hiding is enabled. Outside fullscreen they only lay
      // content out under the bar without hiding it.
      if (AppFlags.hideNavigation) {
        flags |= navigationFlags;
      }
      getWindow().getDecorView().setSystemUiVisibility(flags);
    }
  }

  /**
   * Subclasses may override to use another layout that has the same view ids.
   */
  protected int getLayoutResource() {
    return R.layout.player_activity;
  }

  protected void loadFavorite(Channel requested) {
    // Null means the channel currently held by playerManager.
    Channel channel = requested != null ? requested : playerManager.getChannel();
    RealmStore.loadFavoriteChannel(channel.getId(),
            new FavoriteCallback(this));
  }

  /**
   * Only renderer errors caused by decoder initialization get a specific message; every other
   * error uses the generic string.
   */
  private final class ErrorMessageMapper implements ErrorMessageProvider<ExoPlaybackException> {

    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
      String errorString = getString(R.string.error_generic);
      if (e.type == ExoPlaybackException.TYPE_RENDERER) {
        Exception cause = e.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
          // Special case for decoder initialization failures.
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                  (MediaCodecRenderer.DecoderInitializationException) cause;
          // No decoder name means no decoder was found, whether the query failed or no secure or
          // plain decoder exists for the MIME type. A name means that decoder failed to
          // instantiate.
          if (decoderInitializationException.decoderName == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errorString = getString(R.string.error_querying_decoders);
            } else if (decoderInitializationException.secureDecoderRequired) {
              errorString =
                      getString(
                              R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
            } else {
              errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
            }
          } else {
            errorString =
                    getString(
                            R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
          }
        }
      }
      // The integer part of the pair is 0 for every message.
      return Pair.create(0, errorString);
    }
  }

  @Override
  public void onNewProgram(final Channel channel, long currentTime, EpgItemRealm currentItem) {

    // The overlay is closed and the EPG refreshed for the new channel before its stream is
    // requested.
    retryButton.setVisibility(View.GONE);
    loadFavorite(channel);
    handleBackOverlay();
    playerManager.updateEpg(channel);
    // A program with a recording plays in teleteka mode; otherwise the live or archive stream is
    // requested from currentTime.
    if (currentItem != null && currentItem.hasTeleteka()) {
      playerView.enableTeletekaMode();
      // A newly picked recording starts at its beginning, not at a position kept from before.
      playerView.resetProgress();
      channel.setTeleteka(currentItem.getTeletekaId());
      loadTeletekaUrl(channel, currentItem.getTeletekaId(), currentTime);

    } else {
      channel.setTeleteka(null);
      loadChannelStream(channel, currentTime);
    }
  }

  private void loadTeletekaUrl(final Channel channel, String teletekaId, final long time) {
    // The spinner shows until the request's response or error handler acts.
    playerView.setLoading(true);
    HashMap<String, String> params = new HashMap<>();
    // The recording is requested by its id.
    params.put("id", teletekaId);
    // A protected channel's recording needs the stored code too, as its live stream does.
    SharedPreferences sharedPreferences = PolboxApp.getSharedPrefs();
    if (sharedPreferences.contains("protectedPass")) {
      params.put("protect_code", sharedPreferences.getString("protectedPass", ""));
    }
    KartinaTvRequest request = new KartinaTvRequest<>(ConnectionHelper.getTeletekaUrl(),
            ChannelUrl.class, params,
            new TeletekaUrlResponseHandler(this, channel, time),
            new ChannelErrorListener(this));
    // Queued through the application's tagged request queue rather than sent directly.
    PolboxApp.getInstance().addTaggedRequest(request);
  }

  /**
   * Public entry for other components to start a channel at a given start time.
   */
  public final void playChannel(Channel channel, long startPos) {
    this.loadChannelStream(channel, startPos);
  }


  private void loadChannelStream(Channel channel, long startPos) {
    playerView.setLoading(true);

    int tzOffset = ChannelUtils.getTimeOffset(channel);

    // Only an archived channel with a start before the live threshold is played from the archive.
    boolean isLiveStream =
            startPos
                    >= ConnectionHelper.currentTime(tzOffset) - ConnectionHelper.getArchiveEndOffset();
    // No archive, or a start of 0 or less, also forces live playback from the current time.
    if (!channel.hasArchive() || startPos <= 0 || isLiveStream) {
      isLiveStream = true;
      startPos = ConnectionHelper.currentTime(tzOffset);

    }

    SharedPreferences sharedPreferences = PolboxApp.getSharedPrefs();
    HashMap<String, String> params = new HashMap<>();
    params.put("cid", String.valueOf(channel.getId()));
    // The time zone is sent as "auto".
    params.put("timezone", "auto");
    if (!isLiveStream && channel.hasArchive()) {
      params.put("gmt", String.valueOf(startPos));
    }
    // A stored protect code is always sent, so protected channels can play.
    if (sharedPreferences.contains("protectedPass")) {
      String protectedPass = sharedPreferences.getString("protectedPass", "");
      params.put("protect_code", protectedPass);
    }

    KartinaTvRequest request = new KartinaTvRequest<>(ConnectionHelper.getChannelUrl(),
            ChannelUrl.class, params,
            new ChannelUrlResponseHandler(this, channel, isLiveStream, startPos),
            new ChannelErrorListener(this));
    PolboxApp.getInstance().addTaggedRequest(request);
  }


  public final void onProgramEnded(Channel channel, long time) {
    // Only channels with a timeline advance when a program ends.
    if (!channel.hasTimeLine()) {
      return;
    }
    EpgItemRealm epgItemRealm = RealmStore.getCurrentEpgItem(channel, time);
    // If the EPG has an item for this time, the channel is rebound and, when live, the progress is
    // set to seconds since the program's start; otherwise an EPG update is requested.
    if (epgItemRealm != null) {
      Log.i("PlayerActivity", "programEnded: Epg found");
      playerManager.bindChannel(channel, null, playerView, channel.isTeleteka());
      if (!channel.isTeleteka()) {
        playerView.updateProgress(channel, time - channel.getEpgStart());
      }
    } else {
      Log.i("PlayerActivity", "programEnded: Epg not found. Loading...");
      playerManager.updateEpg(channel);
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes the EPG overlay and finishes only when there was none to close.
    if (!handleBackOverlay()) {
      finish();
    }
  }

  private boolean handleBackOverlay() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentById(R.id.date_picker);
    // A visible date picker makes this return false, so onBackPressed finishes the activity.
    if (fragment != null && fragment.isVisible()) {
      return false;
    }
    ChannelPlayerFragment playerFragment = (ChannelPlayerFragment) fragmentManager
            .findFragmentById(R.id.epg_overlay);
    if (playerFragment != null && playerFragment.isVisible()) {
      fragmentManager.beginTransaction()
              .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
              .hide(playerFragment)
              .commit();
      // epgVisible is cleared only on this path, when the overlay is actually hidden.
      resetOverlayState();
      return true;
    }
    return false;
  }

  @Nullable
  protected Uri[] getPlaybackUris() {
    // Rebinds the view every time, as the player may be new since the last call.
    playerManager.bindPlayer(playerView);
    String channelStreamUrl = playerManager.getStreamUrl();
    Channel channel = playerManager.getChannel();
    // With no URL, the stream is requested and null is returned. A channel resumes from its EPG
    // start plus the view position in seconds: a start of 1000 and 90000 ms gives 1090. A
    // recording starts at 0.
    if (TextUtils.isEmpty(channelStreamUrl)) {
      if (!channel.isTeleteka()) {
        loadChannelStream(channel, channel.getEpgStart() + (playerView.getPlaybackPosition() / 1000L));
      } else {
        loadTeletekaUrl(channel, channel.getTkId(), 0);
      }
      return null;
    }
    return new Uri[]{Uri.parse(channelStreamUrl)};
  }

  @Override
  public final void setTitle(String title) {
    // Cancels a pending hide so the text stays until hideOsd is called again.
    handler.removeCallbacks(hideRunnable);
    progressBar.setVisibility(View.GONE);
    osdPanel.setVisibility(View.VISIBLE);
    osdText.setText(title);
  }

  @Override
  public final void setTimeLabels(String left, String right) {
    handler.removeCallbacks(hideRunnable);
    progressBar.setVisibility(View.GONE);
    osdPanel.setVisibility(View.VISIBLE);
    // Left labels without a minus get a "+" prefix: "5s" and "12:00" show as "+5s → 12:00" with
    // the right part highlighted.
    String sign = left.contains("-") ? "" : "+";
    osdText.setText(Html.fromHtml(sign + left + "&nbsp;&#8594;&nbsp;<font color=#ffa11a>" + right + "</font>"));
  }

  @Override
  public final void hideOsd(long delay) {
    // Hides the OSD after the given delay unless setTitle or setTimeLabels cancels it first.
    handler.postDelayed(hideRunnable, delay);
  }


  /**
   * Hooks for subclasses: favorite button visibility, EPG lock and finishing at the end of
   * playback.
   */
  protected boolean showFavoriteButton() {
    return true;
  }

  public boolean isEpgLocked() {
    return false;
  }

  protected void initPlayerManager() {
    playerManager = new ChannelController(this);
    RealmStore.getCurrentEpgItem(playerManager.getChannel(), playerManager.getChannel().getEpgEnd());
  }

  protected void preparePlayer(MediaSource mediaSource) {
    // Resets to the default position and keeps no timeline state, so the resume fields do not seek
    // here.
    player.prepare(this.mediaSource, true, false);
  }

  private static boolean isBehindLiveWindow(ExoPlaybackException e) {
    // Only source errors can be behind-live-window; the whole cause chain is searched because the
    // exception may be wrapped.
    if (e.type != ExoPlaybackException.TYPE_SOURCE) {
      return false;
    }
    Throwable cause = e.getSourceException();
    while (cause != null) {
      if (cause instanceof BehindLiveWindowException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }


  private static void showErrorToast(PlayerActivity context, int messageId) {
    String errorMsg = context.getString(messageId);
    // Uses the application context so the toast does not hold the activity.
    Toast.makeText(context.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
  }

  static {
    // Cookies are accepted only from the server that set them.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  protected boolean shouldFinishOnEnd() {
    return false;
  }

}

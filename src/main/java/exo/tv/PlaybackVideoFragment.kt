/*
 * Runs ExoPlayer playback inside a leanback TV fragment and puts subclass rows below the playback
 * controls. initializePlayer creates the track selector, player, adapter, glue, debug helper and
 * row adapter as a set, and releasePlayer discards them together. The lifecycle callbacks choose
 * between onStart/onStop and onResume/onPause for this by API level. preparePlayer reads the URLs
 * from playerController, builds one media source per URL and resumes at the window and position
 * kept by savePosition, if there is one. Video size callbacks record the dimensions that
 * nextResizeMode and ChannelUtils.setVideoLayout use to lay out the surface.
 */
package exo.tv

import android.annotation.TargetApi
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.leanback.app.VideoTVFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.dash.manifest.RepresentationKey
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.source.hls.playlist.RenditionKey
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DebugTextViewHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import exo.SubscriptionDialog
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.adapters2.ChannelUtils

/** Handles video playback with media controls. */
abstract class PlaybackVideoFragment : VideoTVFragment(),
        OnItemViewClickedListener, VideoListener {

    /**
     * Created in onCreate, so it exists before preparePlayer reads the URLs and before
     * updateMetadata reads titles and descriptions.
     */
    protected lateinit var playerController: SubscriptionDialog

    private var playerAdapter: VodExoPlayerAdapter? = null
    private var playbackGlue: PlaybackGlue? = null
    private var player: SimpleExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var debugHelper: DebugTextViewHelper? = null
    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * Together with playbackPosition this is the resume point, and releasePlayer does not clear
     * it; INDEX_UNSET means preparePlayer starts from the default position.
     */
    private var currentWindow = C.INDEX_UNSET
    private var playbackPosition = C.TIME_UNSET

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerController = SubscriptionDialog(activity!!)
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player is built here and released in onStop; on 23 and below onResume
        // and onPause do this instead.
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On newer APIs this runs only when onStart left no player, so a player built in onStart
        // is not built a second time.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    private fun initializePlayer() {
        // This factory carries the shared bandwidth meter and feeds the HLS, extractor and DASH
        // chunk sources in preparePlayer.
        dataSourceFactory = createDataSourceFactory(true)
        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory)
        val trackSelectorParameters = DefaultTrackSelector.ParametersBuilder()
                .build()
        trackSelector?.parameters = trackSelectorParameters

        val renderersFactory = DefaultRenderersFactory(activity,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector)
        player?.addVideoListener(this)

        playerAdapter = VodExoPlayerAdapter(this, player, 16)
        // Auto-hide is turned off in the glue because showControlsOverlay schedules
        // hideOverlayRunnable instead.
        playbackGlue = PlaybackGlue(this, playerAdapter, ControlsActionListener(this)).apply {
            isControlsOverlayAutoHideEnabled = false
            hideControlsOverlay(false)
            host = VideoSupportFragmentGlueHost(this@PlaybackVideoFragment)
            playWhenPrepared()
        }

        // The cast requires the hosting activity to be a PlaybackActivity.
        debugHelper = (activity as PlaybackActivity).createDebugHelper(player)
        debugHelper?.start()

        // buildRowAdapter reads playbackGlue's controls row and presenter, so it must run after
        // the glue is created.
        adapter = buildRowAdapter()

        // Runs last because it needs the player, the glue and dataSourceFactory to be set.
        preparePlayer()
    }

    @TargetApi(24)
    override fun onPause() {
        super.onPause()
        // Pauses only when playing; the saved position is taken later in releasePlayer.
        playbackGlue?.apply { if (isPlaying) pause() }

        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    private fun savePosition() {
        // The player must be non-null here; releasePlayer calls this before it discards the
        // player.
        player!!.let {
            currentWindow= it.currentWindowIndex
            // A window that cannot be seeked stores TIME_UNSET, and a negative position is raised
            // to 0.
            playbackPosition = if (it.isCurrentWindowSeekable)
                0L.coerceAtLeast(it.currentPosition)
            else
                C.TIME_UNSET
        }
    }

    private fun resetPosition() {
        currentWindow = C.INDEX_UNSET
        playbackPosition = C.TIME_UNSET
    }

    override fun onError(errorCode: Int, errorMessage: CharSequence?) {
        super.onError(errorCode, errorMessage)
        // Reset position to resume if there is an error in the played element.
        resetPosition()
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and
     * hideOverlayRunnable and the metadata updates are posted to it.
     */
    private val handler = Handler()
    private val hideOverlayRunnable: Runnable = HideOverlayRunnable(this)

    fun getHandler(): Handler {
        return handler
    }

    fun getHideOverlayRunnable(): Runnable {
        return hideOverlayRunnable
    }

    override fun showControlsOverlay(runAnimation: Boolean) {
        // Removing the pending runnable first keeps only one hide scheduled, so the overlay hides
        // 5000 ms after the most recent show.
        handler.removeCallbacks(hideOverlayRunnable)
        handler.postDelayed(hideOverlayRunnable, 5000)
        super.showControlsOverlay(runAnimation)
    }

    private fun releasePlayer() {
        // The position is saved first because the player is set to null below; currentWindow and
        // playbackPosition outlive the release.
        savePosition()

        debugHelper?.stop()
        debugHelper = null
        player?.release()
        player = null
        trackSelector = null
        playbackGlue = null
        playerAdapter = null
    }

    protected open fun preparePlayer() {
        val streamUrl = playerController.streamUrl
        val adUrl = playerController.adUrl

        // If adUrl is non-empty it comes first, so window 0 plays adUrl and window 1 plays
        // streamUrl; otherwise only streamUrl is played, as window 0.
        val uris = if (!TextUtils.isEmpty(adUrl)) arrayOf(Uri.parse(adUrl), Uri.parse(streamUrl)) else arrayOf(Uri.parse(streamUrl))
        var mediaSources = arrayOfNulls<MediaSource>(uris.size)
        for (i in uris.indices) {
            val uri = uris[i]
            // The type is inferred from the URI, for example an .mpd path gives DASH and .m3u8
            // gives HLS; any other inferred type reaches the else branch and throws.
            mediaSources[i] = when (val type = Util.inferContentType(uri, null)) {
                // The manifest is loaded through a factory without the bandwidth meter, while
                // chunks use dataSourceFactory; FilteringManifestParser limits the manifest to the
                // stream keys that downloadTracker returns for this URI.
                C.TYPE_DASH -> {
                    // This is the MediaSource representing the media to be played.
                    DashMediaSource.Factory(
                           DefaultDashChunkSource.Factory(dataSourceFactory),
                           createDataSourceFactory(false)
                            )
                        .setManifestParser(
                                FilteringManifestParser(DashManifestParser(),
                                        getOfflineStreamKeys(uri) as List<RepresentationKey>))
                        .createMediaSource(uri)
                }

                C.TYPE_HLS -> {
                    HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParser(
                                FilteringManifestParser(HlsPlaylistParser(),
                                        getOfflineStreamKeys(uri) as List<RenditionKey>))
                        .createMediaSource(uri)
                }

                C.TYPE_OTHER -> {
                    // This is the MediaSource representing the media to be played.
                    ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(uri)
                }

                else -> throw IllegalStateException("Unsupported type: $type")
            }
        }
        // A single source is used directly; two are played back to back in array order.
        val mediaSource = if (mediaSources.size == 1) mediaSources[0] else ConcatenatingMediaSource(*mediaSources)

        // For example, a release during window 1 at 42000 ms stores those values, so the next
        // prepare seeks to window 1 at 42000 before preparing.
        val haveStartPosition = currentWindow != C.INDEX_UNSET
        player!!.apply {
            haveStartPosition.let { if (it) seekTo(currentWindow, playbackPosition) }
            // The position is reset only when there is no saved window, so the seek above is kept;
            // resetState is false.
            prepare(mediaSource, !haveStartPosition, false)
        }

        // playbackGlue must be non-null, which holds when this runs from initializePlayer.
        playbackGlue!!.play()
    }

    private fun getOfflineStreamKeys(uri: Uri): List<*> {
        // The cast requires the application to be a PolboxApp.
        return (activity!!.application as PolboxApp).downloadTracker.getStreamKeys(uri)
    }

    private fun createDataSourceFactory(useBandwidthMeter: Boolean): DataSource.Factory {
        // Passing null leaves the returned factory without bandwidth reporting.
        return (activity!!.application as PolboxApp).createDataSourceFactory(if (useBandwidthMeter) bandwidthMeter else null)
    }

    private fun buildRowAdapter(): ArrayObjectAdapter {
        val presenterSelector = ClassPresenterSelector().apply {
            // Maps the controls row's class to the glue's presenter, and ListRow to a plain
            // ListRowPresenter for the rows that subclasses add.
            addClassPresenter(playbackGlue!!.controlsRow.javaClass,
                    playbackGlue!!.playbackRowPresenter)
            addClassPresenter(ListRow::class.java, ListRowPresenter())
        }

        // Setup rows.
        return ArrayObjectAdapter(presenterSelector).also { rowsAdapter ->
            rowsAdapter.add(playbackGlue!!.controlsRow)
            // Called after the controls row has been added, so subclass rows appear after it.
            setupRows(presenterSelector, rowsAdapter)
        }.also { setOnItemViewClickedListener(this) }
    }

    /**
     * Fragments should override this in order to implement their own custom rows of items
     * and add those items to the [ArrayObjectAdapter]. Typically, these rows
     * should be added after the primary playback controls row as this function is called after
     * the playback controls are setup.
     */
    abstract fun setupRows(presenterSelector: ClassPresenterSelector, rowsAdapter: ArrayObjectAdapter)

    protected fun stopPlayback() {
        // stop(true) also clears the player's media, and the resume point is cleared so the next
        // prepare starts at the default position.
        player?.stop(true)
        resetPosition()
    }

    // Shows the title and details of the item in the current window.
    fun updateMetadata() {
        // Does nothing once releasePlayer has nulled the player or the glue.
        if (player != null && playbackGlue != null) {
            playbackGlue!!.title = playerController.getTitle(player!!.currentWindowIndex)
            playbackGlue!!.subtitle = playerController.getDescription(player!!.currentWindowIndex)
        }
    }

    override fun nextResizeMode() {
        // Cycles 0, 2, 3 … 7 and then back to 0, skipping 1; from 0 the increment gives 1, which
        // is bumped straight to 2.
        if (resizeMode < 7) {
            resizeMode++
            if (resizeMode == 1) resizeMode++
        } else resizeMode = 0

        ChannelUtils.setVideoLayout(view, surfaceView, resizeMode, videoAspectRatio, videoWidth, videoHeight)

        // The index goes up to 7, so R.array.ratio needs at least eight entries.
        val ratios = resources.getStringArray(R.array.ratio)
        (activity as PlaybackActivity).showOverlayInfo(handler, ratios[resizeMode])
    }

    private var videoAspectRatio: Float = 0.toFloat()
    private var resizeMode: Int = 0
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // A new UpdateMetadataRunnable is posted 500 ms after every size change.
        handler.postDelayed(UpdateMetadataRunnable(this), 500)

        videoWidth = width
        videoHeight = height
        ChannelUtils.setVideoLayout(view, surfaceView, resizeMode, videoAspectRatio, videoWidth, videoHeight)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        // Width scaled by the pixel ratio, divided by height; 1920×1080 at ratio 1 gives about
        // 1.78, and a zero dimension gives 1.
        videoAspectRatio = if (height == 0 || width == 0) 1f else (width * pixelWidthHeightRatio) / height
    }

    override fun onRenderedFirstFrame() {}

    /**
     * The duration is formatted by AppUtils and shown through the activity's overlay on this
     * fragment's handler.
     */
    override fun showInfoText(duration: Long) {
        val text = AppUtils.formatDuration(duration)
        (activity as PlaybackActivity).showOverlayInfo(handler, text)
    }

    companion object {

        /**
         * Held in the companion, so every instance and both kinds of data source factory share a
         * single meter.
         */
        private val bandwidthMeter = DefaultBandwidthMeter()
    }
}

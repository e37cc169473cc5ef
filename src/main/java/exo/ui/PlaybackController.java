/*
 * Holds the mode-specific playback logic behind the control view. In EPG mode, position is an
 * offset into a program, and seeks restart the stream through the hosting activity. VOD skips
 * channel setup, and teleteka follows the non-EPG branches. The class keeps the pending
 * fast-forward and rewind offset that SeekRunnable applies, plus a resume position mirrored to
 * preferences. Label and OSD requests go to an optional PlaybackListener. initialize must run
 * first, and most position methods need a player.
 */
package exo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;

import exo.mobile.PlayerActivity;
import exo.mobile.PlayerVodActivity;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.Channel;

public class PlaybackController {

	/**
	 * Only EPG and VOD get dedicated checks, so teleteka takes every non-EPG branch.
	 */
	private static final int EPG = 0;
	private static final int VOD = 1;
	private static final int TELETEKA = 2;

	protected FragmentActivity activity;
	protected Player player;
	protected ControlDispatcher dispatcher;
	protected Channel channel;
	/**
	 * Offset in ms into the program, added to the player position in EPG mode.
	 */
	long epgOffsetMs;
	/**
	 * Pending jump from fast-forward and rewind presses; SeekRunnable applies it and sets it back
	 * to zero.
	 */
	long seekOffsetMs;
	private int mode = EPG;
	/**
	 * Zero also means not yet loaded; see getLastPosition.
	 */
	private long lastPositionMs;
	final Runnable seekRunnable = new SeekRunnable(this);
	private io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip tooltip;
	private PlaybackListener listener;
	private boolean tooltipShown;

	public void initialize(Context activity, ControlDispatcher controlDispatcher,
						   Player player) {
		// The context must be a FragmentActivity; in VOD the method returns early and leaves the
		// channel unset, otherwise the intent must carry a channel extra, since it is used at
		// once.
		this.activity = (FragmentActivity) activity;
		mode = this.activity instanceof PlayerVodActivity ? VOD : EPG;
		dispatcher = controlDispatcher;

		if (isVodMode()) {
			return;
		}

		tooltipShown = PrefsStore.loadBooleanRes(R.string.epg_tooltip_key);
		channel = this.activity.getIntent().getParcelableExtra("channel");

		if (channel.isTeleteka()) {
			mode = TELETEKA;
		}

		this.player = player;
	}

	public final void setPlayer(Player player) {
		this.player = player;
		updateEpgOffset();
	}

	public final void updateEpgOffset() {
		if (isEpgMode()) {
			// For live channels the offset is ConnectionHelper.currentTimeMillis(channel) minus the
			// program start; otherwise it is zero.
			epgOffsetMs = channel.isLive() ? (com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis(channel) 
                - channel.getEpgStartMillis()) : 0;
		}
	}

	final void showTooltip(View parent) {
		// Shown at most once, because the flag is persisted as soon as the tooltip appears.
		if (isVodMode() || tooltipShown) {
			return;
		}

		final Resources res = activity.getResources();
		this.tooltip = new io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip.Builder(activity).anchorView(parent)
				.text(res.getString(R.string.epg_tooltip)).gravity(Gravity.TOP)
				.animated(true).textColor(res.getColor(R.color.white))
				.backgroundColor(res.getColor(R.color.dark_orange)).arrowColor(res.getColor(R.color
						.dark_orange))
				.transparentOverlay(false).build();
		tooltip.show();
		PrefsStore.saveBooleanRes(R.string.epg_tooltip_key, true);
		tooltipShown = true;
	}

	final void hideTooltip() {
		if (tooltip != null && tooltip.isShowing()) {
			tooltip.dismiss();
		}
	}

	public final void savePosition(long position) {
		lastPositionMs = position;
		PrefsStore.saveLastPosition(R.string.last_position, lastPositionMs);
	}

	/** Saves the current position, so a later request resumes from it. */
	public final void saveCurrentPosition() {
		// In EPG mode this stores the player position plus the relative program position.
		lastPositionMs = isEpgMode() ? getPlayerPosition() + getRelativePosition() :
				getPlayerPosition();
		PrefsStore.saveLastPosition(R.string.last_position, lastPositionMs);
	}

	public final void resetPosition() {
		lastPositionMs = 0;
		PrefsStore.saveLastPosition(R.string.last_position, lastPositionMs);
	}

	public final long getLastPosition() {
		// A zero cache reads the stored value, so a saved zero is read again on every call.
		if (lastPositionMs == 0) {
			PolboxApp app = PolboxApp.getInstance();
			lastPositionMs = PolboxApp.getSharedPrefs().getLong(app
					.getString(R.string.last_position), 0);
		}
		return lastPositionMs;
	}

	public final void play() {
		dispatcher.dispatchSetPlayWhenReady(player, true);
	}

	public final void playChannel(Channel channel, long epgOffsetMs) {
		long currentPosition = getPlayerPosition();
		this.channel = channel;
		dispatcher.dispatchSetPlayWhenReady(player, true);
		// The argument is scaled by 1000 and reduced by the player position: 60 becomes 60000, and
		// with 5000 already played it is 55000; the resume point is cleared.
		this.epgOffsetMs = epgOffsetMs * 1000;
		this.epgOffsetMs -= currentPosition;
		lastPositionMs = 0;
	}

	public boolean canSeek(Player player) {
		if (isEpgMode()) {
			// Non-EPG modes cast the activity to PlayerActivity and refuse only the first window
			// under its EPG lock.
			return channel.hasArchive() && channel.hasTimeLine();
		} else {
			return !((PlayerActivity) activity).isEpgLocked() || player.getCurrentWindowIndex()
            != 0;
		}
	}

	public final boolean isFirstWindow() {
		return ((PlayerActivity) activity).isEpgLocked() && player.getCurrentWindowIndex() == 0;
	}

	public final long getPlayerPosition() {
		long currentPosition = player == null ? 0 : player.getCurrentPosition();
		// Positions beyond plus or minus 10^10 ms, such as an unset time, are reported as 0.
		return currentPosition > Math.pow(10, 10) || currentPosition < -Math.pow(10,
        10) ? 0 : currentPosition;
	}

	public final long getDuration() {
		return isEpgMode() ? channel.getEpgEndMillis() - channel.getEpgStartMillis() :
        player.getDuration();
	}

	public void checkProgramEnd(long position, long duration) {
		// The next program is requested at program start plus the duration in whole seconds.
		if (isEpgMode() && position >= duration) {
			// switch to next program when current program ends
			((PlayerActivity) activity).onProgramEnded(channel, channel.getEpgStart() + duration / 1000);
		}
	}

	/** True while a channel plays by its EPG: seeks then become new stream requests. */
	public final boolean isEpgMode() {
		return mode == EPG;
	}

	final boolean isVodMode() {
		return mode == VOD;
	}

	public final long getRelativePosition() {
		if (!isEpgMode()) {
			// Outside EPG mode this is the raw player position; live programs use clock time minus
			// program start, and archived ones use the stored offset.
			return player.getCurrentPosition();
		} else if (!channel.hasTimeLine()) {
			return 0;
		} else if (channel.isLive()) {
			return com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTimeMillis(channel) - channel.getEpgStartMillis();
		}
		return epgOffsetMs;
	}

	public final void hideControls() {
		if (isVodMode()) {
			return;
		}

		if (tooltip != null && tooltip.isShowing()) {
			tooltip.dismiss();
		}

		if (listener != null) {
			listener.onHide();
		}
	}

	public final void onSizeClicked(View controlView) {
		if (listener != null) {
			// The control view's grandparent must be an ExoPlayerView, since it is cast directly.
			ExoPlayerView playerView = (ExoPlayerView) controlView.getParent().getParent();
			listener.setTitle(playerView.getTitle());
			listener.hideOsd(1000);
		}
	}

	public final long adjustSeekOffset(boolean forward) {
		if (forward) {
			// Steps are a fixed 15000 ms and add up until SeekRunnable clears them.
			seekOffsetMs += 15000;
		} else {
			seekOffsetMs -= 15000;
		}
		return seekOffsetMs;
	}

	public final void updateTimeLabels(String position, String duration) {
		if (listener != null) {
			listener.setTimeLabels(position, duration);
		}
	}

	public final long getEpgOffset() {
		return isEpgMode() ? epgOffsetMs : 0;
	}

	public final void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void seekTo(long positionMs) {
		// An EPG seek pauses, stores the target and restarts the channel at program start plus
		// whole seconds, so 90500 ms adds 90.
		if (isEpgMode()) {
			dispatcher.dispatchSetPlayWhenReady(player, false);
			savePosition(positionMs);
			long start = channel.getEpgStart() + positionMs / 1000;
			((PlayerActivity) activity).playChannel(channel, start);
		} else {
			player.seekTo(positionMs);
		}
	}

	public final void scheduleUpdate() {
		if (listener != null) {
			listener.hideOsd(1000);
		}
	}

	public final long toAbsolutePosition(long offset) {
		// Only archived, non-live programs with a timeline add the player position; otherwise the
		// offset is returned unchanged.
		return isEpgMode() && !channel.isLive() && channel.hasTimeLine() ? offset +
        getPlayerPosition() : offset;
	}

	/** Sets the mode: 0 EPG, 1 VOD, 2 teleteka. */
	public final void setMode(int mode) {
		this.mode = mode;
	}
}

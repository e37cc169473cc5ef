/*
 * Runnable that hides its playback control view when its posted delay elapses.
 */
package exo.ui;

final class DelayedHideRunnable implements Runnable {

	private PlaybackControlView view;

	DelayedHideRunnable(PlaybackControlView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.hide();
	}
}

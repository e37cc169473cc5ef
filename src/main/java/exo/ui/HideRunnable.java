/*
 * Runnable that hides its playback control view when the auto-hide timeout posts it.
 */
package exo.ui;

final class HideRunnable implements Runnable {

	private PlaybackControlView view;

	HideRunnable(PlaybackControlView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.hide();
	}
}

/*
 * Runnable that refreshes the control view's progress; updateProgress reposts it itself.
 */
package exo.ui;

final class ProgressUpdater implements Runnable {

	private PlaybackControlView view;

	ProgressUpdater(PlaybackControlView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.updateProgress();
	}
}

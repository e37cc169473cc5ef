/*
 * Applies the seek offset gathered from repeated fast-forward or rewind presses, then clears it
 * for the next batch.
 */
package exo.ui;

final class SeekRunnable implements Runnable {

	private PlaybackController controller;

	SeekRunnable(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Position 20000 with offset -45000 and EPG offset 0 clamps to 0.
		if (controller.seekOffsetMs < 0) {
			controller.seekTo(Math.max(controller.getPlayerPosition() + controller.seekOffsetMs +
					controller.epgOffsetMs, 0));
		} else {
			controller.seekTo(Math.min(controller.getPlayerPosition() + controller.seekOffsetMs +
					controller.epgOffsetMs, controller.getDuration()));
		}
		controller.scheduleUpdate();
		controller.seekOffsetMs = 0;
	}
}

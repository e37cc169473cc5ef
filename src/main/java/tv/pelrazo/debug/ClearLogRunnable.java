/*
 * Posted for a clear-log callback; when run it calls the listener's onStopped.
 */
package tv.pelrazo.debug;

final class ClearLogRunnable implements Runnable {
    private LogCallbackImpl owner;

    ClearLogRunnable(LogCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.controller.listener.onStopped();
    }
}

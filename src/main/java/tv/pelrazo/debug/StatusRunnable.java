/*
 * Delivers a status update from a binder callback on the handler's thread; only the connected flag
 * reaches the listener's onStatus.
 */
package tv.pelrazo.debug;

final class StatusRunnable implements Runnable {
    private boolean connected;
    private LogCallbackImpl owner;
    private String message;

    StatusRunnable(LogCallbackImpl owner, boolean connected, String message) {
        this.owner = owner;
        this.connected = connected;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.controller.listener.onStatus(this.connected);
    }
}

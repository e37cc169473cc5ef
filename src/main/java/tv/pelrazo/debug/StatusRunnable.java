package tv.pelrazo.debug;

final class StatusRunnable implements Runnable {
    private boolean connected;
    private LogCallbackImpl owner;
    private String message;

    StatusRunnable(LogCallbackImpl logCallbackImpl, boolean z, String str) {
        this.owner = logCallbackImpl;
        this.connected = z;
        this.message = str;
    }

    @Override
    public final void run() {
        // Runs on the handler thread and passes only the connection flag to the listener.
        this.owner.service.listener.onStatus(this.connected);
    }
}

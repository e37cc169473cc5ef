package tv.pelrazo.debug;

final class AppendLineRunnable implements Runnable {
    private String line;
    private LogCallbackImpl owner;

    AppendLineRunnable(LogCallbackImpl owner, String str) {
        this.owner = owner;
        this.line = str;
    }

    @Override
    public final void run() {
        // Runs on the handler thread and forwards one line unchanged.
        this.owner.service.listener.onLogLine(this.line);
    }
}

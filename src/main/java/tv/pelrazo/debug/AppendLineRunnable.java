/*
 * Forwards one log line to the controller's listener when run, so a binder callback can hand it to
 * the handler's thread.
 */
package tv.pelrazo.debug;

final class AppendLineRunnable implements Runnable {
    private String line;
    private LogCallbackImpl owner;

    AppendLineRunnable(LogCallbackImpl owner, String line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public final void run() {
        this.owner.controller.listener.onLogLine(this.line);
    }
}

/*
 * Carries a batch of log lines from a binder callback and delivers them in one onLogLines call on
 * the controller's listener when the handler runs it.
 */
package tv.pelrazo.debug;

import java.util.List;

final class AppendLinesRunnable implements Runnable {
    private List lines;
    private LogCallbackImpl owner;

    AppendLinesRunnable(LogCallbackImpl owner, List<String> lines) {
        this.owner = owner;
        this.lines = lines;
    }

    @Override
    public final void run() {
        this.owner.controller.listener.onLogLines(this.lines);
    }
}

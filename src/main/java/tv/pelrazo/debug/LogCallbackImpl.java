/*
 * Receives log events over binder from the log service and reposts each one to the controller's
 * handler as a small runnable, so the listener runs on the handler's thread rather than a binder
 * thread. Each of the four callbacks maps to its own runnable type, and posting keeps the events
 * in arrival order.
 */
package tv.pelrazo.debug;

import android.os.RemoteException;

import java.util.List;

final class LogCallbackImpl extends LogCallback.Stub {
    final DebugLogService.LogServiceController controller;

    LogCallbackImpl(DebugLogService.LogServiceController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onClearLog() throws RemoteException {
        this.controller.handler.post(new ClearLogRunnable(this));
    }

    @Override
    public final void onLogLines(List<String> lines) throws RemoteException {
        this.controller.handler.post(new AppendLinesRunnable(this, lines));
    }

    @Override
    public final void onLogLine(String line) throws RemoteException {
        this.controller.handler.post(new AppendLineRunnable(this, line));
    }

    @Override
    public final void onStatus(boolean running, String message) throws RemoteException {
        // The message is handed to the runnable along with the flag, but only the flag reaches the
        // listener.
        this.controller.handler.post(new StatusRunnable(this, running, message));
    }
}

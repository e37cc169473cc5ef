package tv.pelrazo.debug;

import android.os.RemoteException;

import java.util.List;

/**
 * Binder callbacks arrive on a binder thread. Every method posts to the controller's handler, so
 * the listener is only called on that handler's thread.
 */
final class LogCallbackImpl extends LogCallback.Stub {
    final DebugLogService.LogServiceController service;

    LogCallbackImpl(DebugLogService.LogServiceController service) {
        super();
        this.service = service;
    }

    @Override
    public final void onClearLog() throws RemoteException {
        this.service.handler.post(new ClearLogRunnable(this));
    }

    @Override
    public final void onLogLines(List<String> list) throws RemoteException {
        this.service.handler.post(new AppendLinesRunnable(this, list));
    }

    @Override
    public final void onLogLine(String str) throws RemoteException {
        this.service.handler.post(new AppendLineRunnable(this, str));
    }

    @Override
    public final void onStatus(boolean z, String str) throws RemoteException {
        this.service.handler.post(new StatusRunnable(this, z, str));
    }
}

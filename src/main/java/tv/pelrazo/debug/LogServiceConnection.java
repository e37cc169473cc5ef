/*
 * Links the controller to the remote log service. On connect it stores the service proxy and
 * registers the controller's callback. If registration fails, or the service disconnects, it
 * unbinds, stops the service and tells the listener it stopped.
 */
package tv.pelrazo.debug;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class LogServiceConnection implements ServiceConnection {
    private DebugLogService.LogServiceController controller;

    LogServiceConnection(DebugLogService.LogServiceController logServiceController) {
        this.controller = logServiceController;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Synchronizes on the controller while the proxy is set and the callback registered, so
        // other code locking the controller sees both or neither.
        synchronized (this.controller) {
            this.controller.logService = LogService.Stub.asInterface(iBinder);
            try {
                this.controller.logService.registerCallback(this.controller.callback);
            } catch (RemoteException e) {
                // A failed registration leaves no working link, so the same teardown as a
                // disconnect runs.
                this.controller.unbind();
                this.controller.context.stopService(new Intent(this.controller.context, DebugLogService.class));
                this.controller.listener.onStopped();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.controller.unbind();
        this.controller.context.stopService(new Intent(this.controller.context, DebugLogService.class));
        this.controller.listener.onStopped();
    }
}

package tv.pelrazo.debug;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The interface DebugLogService offers to a bound client: the client registers its callback and
 * then receives the log lines.
 */
public interface LogService {

    void registerCallback(LogCallback callback) throws RemoteException;

    /**
     * Local binder returned by DebugLogService.onBind. The service runs in the app's own process,
     * so the IBinder handed to the client is this object itself.
     */
    abstract class Stub extends Binder implements LogService {

        /**
         * Gives the service interface behind the binder passed to onServiceConnected.
         */
        public static LogService asInterface(IBinder binder) {
            return (LogService) binder;
        }
    }
}

package tv.pelrazo.debug;

import android.os.RemoteException;

import java.util.List;

/**
 * What DebugLogService tells its bound client about the log it reads. The service runs in the app's
 * own process, so the binder is a local one and calls reach the client directly, on the service's
 * reader thread.
 */
public interface LogCallback {

    void onClearLog() throws RemoteException;

    /**
     * The lines read before the client registered.
     */
    void onLogLines(List<String> lines) throws RemoteException;

    void onLogLine(String line) throws RemoteException;

    void onStatus(boolean running, String message) throws RemoteException;

    /**
     * Base of the client's callback object.
     */
    abstract class Stub implements LogCallback {
        public Stub() {
        }
    }
}

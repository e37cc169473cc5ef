package tv.pelrazo.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads logcat while it runs and keeps every line, so a client that binds later first gets the
 * lines read so far and then each new one.
 */
public final class DebugLogService extends Service implements LogcatReader.LineListener {

    private final LogcatReader reader = new LogcatReader();
    private final List<String> lines = new ArrayList<>();
    private final LogService.Stub binder = new ServiceBinder();
    private LogCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
        reader.start(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The client is gone, so no more lines are sent to it; reading goes on until the service
     * stops.
     */
    @Override
    public synchronized boolean onUnbind(Intent intent) {
        callback = null;
        return false;
    }

    @Override
    public void onDestroy() {
        reader.stop();
        super.onDestroy();
    }

    /**
     * Hands the lines read so far to the new client, which then receives every new line.
     */
    synchronized void register(LogCallback logCallback) throws RemoteException {
        callback = logCallback;
        logCallback.onStatus(true, "logcat");
        logCallback.onLogLines(new ArrayList<>(lines));
    }

    @Override
    public synchronized void onLine(String line) {
        lines.add(line);
        if (callback != null) {
            try {
                callback.onLogLine(line);
            } catch (RemoteException e) {
                // A client that cannot be reached gets nothing more.
                callback = null;
            }
        }
    }

    private final class ServiceBinder extends LogService.Stub {
        @Override
        public void registerCallback(LogCallback logCallback) throws RemoteException {
            register(logCallback);
        }
    }

    /**
     * Screen listener of the log. Every call arrives on the main thread.
     */
    public interface LogListener {
        void onStatus(boolean running);

        void onStopped();

        void onLogLines(List<String> lines);

        void onLogLine(String line);
    }

    /**
     * The screen's side of the service: starts and binds it, registers the callback once
     * connected, and passes what the service sends to the listener on the main thread.
     */
    public static final class LogServiceController {
        final Context context;
        final LogListener listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        final LogCallback callback = new LogCallbackImpl(this);
        LogService logService;
        private final ServiceConnection connection = new LogServiceConnection(this);
        private boolean bound;

        public LogServiceController(Context context, LogListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Starts the service, so it keeps reading after the screen goes, and binds to it.
         */
        public synchronized void start() {
            Intent intent = new Intent(context, DebugLogService.class);
            context.startService(intent);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }

        /**
         * Stops reading: unbinds, stops the service and tells the listener.
         */
        public synchronized void stop() {
            unbind();
            context.stopService(new Intent(context, DebugLogService.class));
            listener.onStopped();
        }

        /**
         * Leaves the service running, without a client.
         */
        public synchronized void unbind() {
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            logService = null;
        }

        static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // nothing left to do with a reader that will not close
                }
            }
        }
    }
}

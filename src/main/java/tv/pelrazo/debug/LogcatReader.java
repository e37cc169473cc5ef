/*
 * Runs logcat with time-stamped output on a background thread and hands each output line to a
 * listener until the stream ends or the reader is stopped. start and stop are synchronized with
 * the thread's launch of the process. So stop either sees the thread bail out before launching or
 * destroys the running process, which ends the blocking read. stop expects a prior start, and a
 * reader can be started again only after stop has cleared its thread.
 */
package tv.pelrazo.debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogcatReader implements Runnable {
    private boolean running = false;
    private LineListener listener = null;
    private Thread thread = null;
    private Process process = null;

    public final synchronized void start(LineListener lineListener) {
        // A second start without an intervening stop throws, since the thread or process is still
        // set.
        if (this.thread != null || this.process != null) {
            throw new IllegalStateException("logcat is already started");
        }
        this.listener = lineListener;
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }

    public final synchronized void stop() {
        this.running = false;
        if (this.process != null) {
            this.process.destroy();
            this.process = null;
        }
        try {
            // Waits for the reader thread to finish; an interrupt ends the wait early. wait gives up
            // the lock meanwhile, so a reader that has not yet taken it can see running false.
            while (this.thread.isAlive()) this.wait(10);
        } catch (InterruptedException e) {
        }
        // Clearing the thread, with the process already cleared, lets a later start pass its
        // check.
        this.thread = null;
        this.listener = null;
    }

    @Override
    public final void run() {
        // "-v time" prefixes each line with its date and time.
        String[] command = new String[]{"logcat", "-v", "time"};
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            // Checking running and launching the process under the lock pairs with stop, so a stop
            // that ran first prevents the launch.
            synchronized (this) {
                if (!this.running) {
                    return;
                }
                this.process = Runtime.getRuntime().exec(command);
                inputStreamReader = new InputStreamReader(this.process.getInputStream());
            }
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Called on the reader thread outside the lock; stop waits for this thread to end
                // before it clears the listener.
                this.listener.onLine(line);
            }
        } catch (IOException e) {
            // read errors end the reading quietly
        } finally {
            // Both readers reach the controller's closeQuietly helper on every exit path,
            // including the early return with both still null.
            DebugLogService.LogServiceController.closeQuietly(inputStreamReader);
            DebugLogService.LogServiceController.closeQuietly(bufferedReader);
        }
    }

    public interface LineListener {
        void onLine(String line);
    }
}

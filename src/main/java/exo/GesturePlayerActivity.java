/*
 * Base activity that turns touch drags on a video player into seeking, volume and screen
 * brightness changes, and shows the result in an on-screen text panel. A GestureDetector sees each
 * event first, and taps stop there. A mostly horizontal drag seeks, and the seek is only carried
 * out when the finger lifts. A mostly vertical drag changes volume on the right side and
 * brightness on the left. The views, handler, audio manager, volume range, screen height and
 * display metrics have to be set by a subclass before touches arrive.
 */
package exo;

import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import exo.ui.ExoPlayerView;

import tv.polbox.mobile.R;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.PermissionHelper;

public abstract class GesturePlayerActivity extends AppCompatActivity {
    /**
     * Passed to hideOsd as its delay after each overlay update.
     */
    private static final long OSD_TIMEOUT = 1000;

    public ExoPlayerView playerView;
    protected Handler handler;
    protected AudioManager audioManager;
    protected int maxVolume;
    protected int screenHeight;
    /**
     * Starts empty here; xdpi, widthPixels and heightPixels are divided by or compared against
     * during every touch, so they must be filled before use.
     */
    protected DisplayMetrics metrics = new DisplayMetrics();
    protected TextView osdText;
    protected View osdPanel;
    protected View progressBar;
    protected View volumeBar;
    protected int seekStep;
    private GestureDetectorCompat gestureDetector;
    /**
     * Stays true until initBrightness gets through, so the first brightness drag prepares the
     * window's brightness.
     */
    private boolean brightnessPending = true;
    private float startY;
    private float startVolume;
    /**
     * Both last positions are -1 when no drag is in progress; they are set on touch down and only
     * advanced by vertical drags, so during a seek moveX is the distance from the touch-down
     * point.
     */
    private float lastY = -1;
    private float lastX = -1;
    /**
     * 0 means no gesture yet, 1 volume, 2 brightness and 4 seek; once set, a drag keeps that mode
     * until the next touch down.
     */
    private int gestureMode = 0;

    protected final Runnable hideRunnable = new HideOsdRunnable(this);

    private GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureListener(this);

    /**
     * Does nothing here; subclasses may override it to hide the panel after the given delay.
     */
    protected void hideOsd(long hideOsdDelay) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // The detector is created on the first touch, so the activity's context is fully set up by
        // then.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(this, gestureListener);
            gestureDetector.setOnDoubleTapListener(gestureListener);
        }

        if (gestureDetector != null && gestureDetector.onTouchEvent(e))
            return true;

        float move = 0;
        float moveX = 0;

        if (lastX != -1 && lastY != -1) {
            move = e.getRawY() - lastY;
            moveX = e.getRawX() - lastX;
        }

        // Ratio of vertical to horizontal movement. A value above 2 means the drag is more than
        // twice as vertical as horizontal and takes the volume or brightness path. A zero
        // horizontal move gives infinity, which also counts as vertical.
        float movePos = Math.abs(move / moveX);
        // Converts the horizontal pixel distance to centimetres: 320 px at an xdpi of 320 is one
        // inch, so 2.54 cm.
        float moveCm = moveX / metrics.xdpi * 2.54f;
        // Vertical distance from the touch-down point in inches makes seeking finer: 0 inches
        // gives 1 and 1 inch gives (1 + 0.5) * 2 = 3, so the seek step is divided by 3.
        float speed = Math.max(1, (Math.abs(startY - e.getRawY()) / metrics.xdpi + 0.5f) * 2);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = e.getRawY();
                lastY = startY;
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gestureMode = 0;
                lastX = e.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once seeking has begun it continues whatever the direction; here the OSD only
                // previews the target, and the seek happens on ACTION_UP.
                if (gestureMode == 4 || !(movePos > 2)) {
                    seekBy((int) Math.round(speed), moveCm, false);
                } else {
                    float startPercent = 0.05f;
                    // Vertical moves under 5% of screenHeight are ignored, e.g. below 96 px on a
                    // 1920 px screen. lastY is not advanced, so small moves add up until they pass
                    // the threshold.
                    if ((Math.abs(move / screenHeight) < startPercent))
                        return false;

                    lastY = e.getRawY();
                    lastX = e.getRawX();

                    // The volume area (right of 3/7 of the width) and the brightness area (left of
                    // 4/7) overlap in the middle. There, once volume has set mode 1, the
                    // brightness block is skipped. On a 1080 px wide screen the middle band runs
                    // from about 463 to 617 px.
                    if (((int) lastX) > (metrics.widthPixels * 3) / 7f) {
                        if (gestureMode == 0 || gestureMode == 1) {
                            // Dragging up raises volume: with maxVolume 15 and a 1920 px screen, a
                            // move of -192 px adds 1.5 steps. startVolume holds the fraction
                            // between events, and the applied value is clamped to 0..maxVolume.
                            float diff = -1 * (move / metrics.heightPixels * maxVolume);
                            startVolume += diff;
                            int volume = (int) Math.min(Math.max(startVolume, 0), maxVolume);
                            if (diff != 0.0f) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                                // If the silent change did not take effect, it is sent again with
                                // the system volume UI shown.
                                if (volume != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                                }
                                gestureMode = 1;
                                // Integer percentage: volume 7 of 15 shows 46%.
                                int percent = volume * 100 / maxVolume;
                                showVolumeOverlay(getString(R.string.volume)
                                        + "\n" + Integer.toString(percent) + "%", 1000, percent);
                            }
                        }
                        hideOsd(OSD_TIMEOUT);
                    }

                    if (((int) lastX) < (metrics.widthPixels * 4) / 7f) {

                        if (gestureMode == 0 || gestureMode == 2) {

                            if (brightnessPending)
                                initBrightness();

                            gestureMode = 2;
                            // Dragging up brightens. The result is clamped to 0.01..1 so the
                            // window never goes fully dark, and it is shown as a rounded
                            // percentage.
                            float diff = (-1 * move) / (screenHeight);

                            float p = Math.min(Math.max(getWindow().getAttributes().screenBrightness + diff, 0.01f), 1f);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.screenBrightness = p;
                            getWindow().setAttributes(lp);
                            p *= 100f;

                            float percent = Math.round(p);
                            showVolumeOverlay(getString(R.string.brightness)
                                    + "\n" + (int) percent + "%", 1000, (int) percent);
                        }

                        hideOsd(OSD_TIMEOUT);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only a completed seek gesture jumps the player; lifting after volume or
                // brightness just ends the drag.
                if (gestureMode == 4) {
                    seekBy((int) Math.round(speed), moveCm, true);
                }

                lastX = -1;
                lastY = -1;
                break;

            default:
                break;
        }

        // The event counts as handled only once a gesture mode has been chosen.
        return gestureMode != 0;
    }

    private void seekBy(int speed, float moveCm, boolean seek) {
        int modSpeed;

        if (speed == 0) speed = 1;

        // Drags shorter than 1 cm, or made before the player is ready, neither seek nor start seek
        // mode, so the drag can still become volume or brightness.
        if (Math.abs(moveCm) < 1 || !playerView.isPlayerReady())
            return;

        if (gestureMode != 0 && gestureMode != 4)
            return;

        gestureMode = 4;

        long length = playerView.getDuration();
        long time = playerView.getCurrentPosition();

        // The step grows with the fourth power of the drag and is divided by the speed factor. For
        // example, 4 cm at speed 1 gives 3000 + 600000 * 0.5^4 = 40500, and -4 cm gives -40500.
        modSpeed = (int) (Math.signum(moveCm) * (3000 + 600000 * Math.pow(moveCm / 8, 4)) / speed);

        // The step is clamped so the target stays within 0..length.
        if (modSpeed > 0 && time + modSpeed > length)
            modSpeed = (int) (length - time);

        if (modSpeed < 0 && time + modSpeed < 0)
            modSpeed = (int) -time;

        if (seek && length > 0)
            playerView.seekTo(time + modSpeed);

        if (length > 0) {
            // Shows the signed step, the target position in brackets and, for finer seeking, the
            // factor 1/speed, e.g. " x0.5" at speed 2. A non-positive length only shows the
            // unseekable message.
            showOsd(String.format("%s%s (%s)%s",
                    modSpeed >= 0 ? "+" : "",
                    AppUtils.formatDuration(modSpeed),
                    AppUtils.formatDuration(time + modSpeed),
                    speed > 1 ? String.format(" x%.1g", 1.0 / speed) : ""), OSD_TIMEOUT);
        }
        else
            showOsd(getString(R.string.unseekable_stream), OSD_TIMEOUT);
    }

    private void initBrightness() {
        int brightness;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A window brightness of -1 means the window follows the system setting, so the drag then
        // starts from 0.6.
        float currentBrightness = lp.screenBrightness != -1 ? lp.screenBrightness : 0.6f;
        try {
            brightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Leaving automatic mode needs the write-settings permission. Without it a dialog is
            // shown and brightnessPending stays true, so the next drag retries; the window still
            // starts from currentBrightness, so the drag changes it from there.
            if (brightness == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                if (!PermissionHelper.hasWriteSettingsPermission(this)) {
                    if (!PermissionHelper.hasWriteSettingsPermission(this))
                        PermissionHelper.showPermissionDialog(this, 43);
                    lp.screenBrightness = currentBrightness;
                    getWindow().setAttributes(lp);
                    return;
                }
                android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            } else if (currentBrightness == 0.6f) {
                currentBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            }
        } catch (android.provider.Settings.SettingNotFoundException e) {
            // A missing setting is only logged; the window still gets currentBrightness and
            // brightnessPending is cleared.
            e.printStackTrace();
        }
        lp.screenBrightness = currentBrightness;
        getWindow().setAttributes(lp);
        brightnessPending = false;
    }

    private void showVolumeOverlay(String text, int hideOsdDelay, int weight) {

        // showOsd hides progressBar, so it has to be made visible again below, after showOsd.
        showOsd(text, OSD_TIMEOUT);

        if (volumeBar == null)
            return;

        LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) volumeBar.getLayoutParams();
        // The bar's layout weight is set to the percentage, so its length follows the current
        // volume or brightness.
        barParams.weight = weight;
        volumeBar.setLayoutParams(barParams);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showOsd(String text, long hideOsdDelay) {
        ConnectionHelper.setVisibility(progressBar, View.GONE);
        ConnectionHelper.setVisibility(osdPanel, View.VISIBLE);
        osdText.setText(text);
        // Any pending hide is cancelled before hideOsd runs again, so an earlier timer cannot
        // clear the new text.
        handler.removeCallbacks(hideRunnable);
        hideOsd(hideOsdDelay);
    }
}

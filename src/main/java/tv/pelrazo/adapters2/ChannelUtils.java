package tv.pelrazo.adapters2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.start.StartVodItem;

/**
 * Helpers for channels (time offset, stream address), catalogue items and the video surface.
 */
public final class ChannelUtils {
    /** Modes of setVideoLayout, in the order of the R.array.ratio names. */
    private static final int MODE_BEST_FIT = 0;
    private static final int MODE_FIT_SCREEN = 1;
    private static final int MODE_FILL = 2;
    private static final int MODE_16_9 = 3;
    private static final int MODE_4_3 = 4;
    private static final int MODE_FIT_WIDTH = 5;
    private static final int MODE_FIT_HEIGHT = 6;
    private static final int MODE_ORIGINAL = 7;

    /** Width of a grid column on tablets, in dp. */
    private static final int COLUMN_WIDTH_DP = 180;

    private ChannelUtils() {
    }

    /**
     * Hours a channel is shifted from the server clock, for "now" and the shown times. The
     * channel list carries no shift, so every channel runs on the server clock.
     */
    public static int getTimeOffset(Channel channel) {
        return 0;
    }

    /** The playable form of a stream address: without surrounding blanks. */
    public static String getChannelUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** The age rating a Start item shows on its card, or null when it has none. */
    public static String getRating(StartVodItem item) {
        return item.getRatingAge();
    }

    /**
     * The device description sent with the signed ivi calls: maker, model and Android version.
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    }

    /** Converts dp to whole pixels of the context's display. */
    public static int toPixels(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Grid columns on a tablet: as many columns of 180 dp as the screen width holds, at least 2. */
    public static int getColumnCount(Context context) {
        float widthDp = context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
        return Math.max(2, (int) (widthDp / COLUMN_WIDTH_DP));
    }

    /** A copy of the drawable tinted with the colour, so the shared drawable stays as it is. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Sizes the video surface inside the root view for a resize mode (see R.array.ratio): best
     * fit shows the whole video, fit screen covers the view (both keep the video's aspect), fill
     * stretches it, 16:9 and 4:3
     * force that aspect, fit width / fit height fill one side, original keeps the video's pixels.
     * Nothing changes before the view or the video has a size.
     */
    public static void setVideoLayout(View root, SurfaceView surface, int resizeMode, float aspect,
                                      int videoWidth, int videoHeight) {
        if (root == null || surface == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int viewWidth = root.getWidth();
        int viewHeight = root.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float viewAspect = (float) viewWidth / viewHeight;
        float videoAspect = aspect > 0 ? aspect : (float) videoWidth / videoHeight;
        int width = viewWidth;
        int height = viewHeight;
        switch (resizeMode) {
            case MODE_FILL:
                break;
            case MODE_16_9:
            case MODE_4_3:
                float forced = resizeMode == MODE_16_9 ? 16f / 9f : 4f / 3f;
                if (forced > viewAspect) {
                    height = (int) (viewWidth / forced);
                } else {
                    width = (int) (viewHeight * forced);
                }
                break;
            case MODE_FIT_WIDTH:
                height = (int) (viewWidth / videoAspect);
                break;
            case MODE_FIT_HEIGHT:
                width = (int) (viewHeight * videoAspect);
                break;
            case MODE_ORIGINAL:
                width = videoWidth;
                height = videoHeight;
                break;
            case MODE_FIT_SCREEN:
                if (videoAspect > viewAspect) {
                    width = (int) (viewHeight * videoAspect);
                } else {
                    height = (int) (viewWidth / videoAspect);
                }
                break;
            case MODE_BEST_FIT:
            default:
                if (videoAspect > viewAspect) {
                    height = (int) (viewWidth / videoAspect);
                } else {
                    width = (int) (viewHeight * videoAspect);
                }
                break;
        }
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        surface.setLayoutParams(params);
    }
}

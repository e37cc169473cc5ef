/*
 * Static helpers used across screens. Analytics calls send screen views and events to the
 * application's tracker, and do nothing when the app instance or tracker is absent. The error
 * handlers first clear progress indicators through hideProgress, then show a snackbar or toast on
 * the activity. Fragment overloads stop when the fragment is detached, and BaseBrowseFragment also
 * leaves its loading state. The file also parses key/value XML resources into maps (used for the
 * ivi error texts) and formats millisecond durations as clock strings.
 */
package tv.pelrazo.adapters2;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Error;
import tv.pelrazo.tv.activity.SearchActivity;
import tv.pelrazo.tv.fragment.BaseBrowseFragment;

public class AppUtils {

    /**
     * Sends a screen view whose name is the enum constant's name.
     */
    public static void trackScreen(Screen screen) {
        if (PolboxApp.getInstance() == null) return;
        Tracker t = PolboxApp.getInstance().getTracker();
        if (t != null) {
            t.setScreenName(screen.toString());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * The event value is 1 for SUCCESS and 0 for NO_SUCCESS, so the value can be summed as a
     * success count.
     */
    public static void trackEvent(Screen screen, AnalyticsEvent event, Result result) {
        if (PolboxApp.getInstance() == null) return;
        Tracker t = PolboxApp.getInstance().getTracker();
        if (t != null) {
            Logger.d("KartinaTV", "Sending event: " + event.toString());
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(screen.toString())
                    .setAction(event.toString())
                    .setValue(result.equals(Result.SUCCESS) ? 1L : 0L)
                    .build()
            );
        }
    }

    /**
     * Same as the three-argument form but sends no value.
     */
    public static void trackEvent(Screen screen, AnalyticsEvent event) {
        if (PolboxApp.getInstance() == null) return;
        Tracker t = PolboxApp.getInstance().getTracker();
        if (t != null) {
            Logger.d("KartinaTV", "Sending event: " + event.toString());
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(screen.toString())
                    .setAction(event.toString())
                    .build()
            );
        }
    }

    public static void handleFragmentError(Fragment fragment, VolleyError e) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // A browse fragment gets its progress bar hidden and its entrance transition started so it
        // does not stay in the loading state after a failure.
        if (fragment instanceof BaseBrowseFragment) {
            BaseBrowseFragment browseFragment = ((BaseBrowseFragment) fragment);
            browseFragment.getProgressBarManager().hide();
            browseFragment.startEntranceTransition();
        }
        handleActivityError(fragment.getActivity(), e);
    }

    public static void handleFragmentError(Fragment fragment, VolleyError e, SwipeRefreshLayout refreshLayout) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        handleActivityError(fragment.getActivity(), e, refreshLayout, null);
    }

    /**
     * Expects a non-null fragment; a detached fragment is skipped.
     */
    public static void handleFragmentError(Fragment fragment, VolleyError e, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        if (fragment.isAdded()) {
            handleActivityError(fragment.getActivity(), e, refreshLayout, localSpinner);
        }
    }

    public static void handleActivityError(Activity activity, VolleyError e) {
        handleActivityError(activity, e, null, null);
    }

    /**
     * A ParseError shows the server_response_corr text; every other VolleyError shows not_resp.
     */
    public static void handleActivityError(Activity activity, VolleyError e, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideProgress(activity, refreshLayout, localSpinner);
        PolboxApp.showSnackbar(activity, activity.getString(e instanceof ParseError ? R.string.server_response_corr : R.string.not_resp));
    }

    /**
     * Overload for the platform android.app.Fragment. A missing or detached fragment counts as
     * handled and returns true.
     */
    public static boolean handleError(android.app.Fragment fragment, Error error, Request request) {
        if (fragment == null || !fragment.isAdded()) {
            return true;
        }
        return handleError(fragment.getActivity(), error, request, null);
    }

    public static boolean handleError(Fragment fragment, Error error) {
        return handleError(fragment, error, (Request) null, (SwipeRefreshLayout) null);
    }

    public static boolean handleError(Fragment fragment, Error error, Request request) {
        return handleError(fragment, error, request, null);
    }

    public static boolean handleError(Fragment fragment, Error error, Request request, SwipeRefreshLayout refreshLayout) {
        return handleError(fragment, error, request, refreshLayout, null);
    }

    /**
     * @return true - error has handled, false - error must be handled at activity
     */
    public static boolean handleError(Fragment fragment, Error error, Request request, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        // Returns true when the fragment is gone, so callers treat the error as consumed and do
        // nothing more.
        if (fragment == null || !fragment.isAdded()) {
            return true;
        }
        if (fragment instanceof BaseBrowseFragment) {
            BaseBrowseFragment browseFragment = ((BaseBrowseFragment) fragment);
            browseFragment.getProgressBarManager().hide();
            browseFragment.startEntranceTransition();
        }
        return handleError(fragment.getActivity(), error, request, refreshLayout, localSpinner);
    }

    public static boolean handleError(Activity activity, Error error, Request request) {
        return handleError(activity, error, request, null);
    }

    public static boolean handleError(Activity activity, Error error, Request request, SwipeRefreshLayout refreshLayout) {
        return handleError(activity, error, request, refreshLayout, null);
    }

    /**
     * @return true - error has handled, false - error must has handled on activity
     */
    private static boolean handleError(Activity activity, Error error, Request request, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        // A finishing or null activity also returns true. With a null error only the progress is
        // cleared and false tells the caller to handle the outcome itself.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        hideProgress(activity, refreshLayout, localSpinner);
        if (error != null) {
            // AppCompatActivity hosts get a snackbar; any other activity gets a toast. Both take
            // their text from ErrorMessages, which also receives the request.
            if (activity instanceof AppCompatActivity) {
                PolboxApp.showSnackbar(activity, ErrorMessages.getMessage(error, activity, request));
            } else {
                PolboxApp.showToast(ErrorMessages.getMessage(error, activity, request));
            }
            return true;
        }
        return false;
    }

    /**
     * Same fragment checks as handleError, but the message comes from the ivi_errors XML through
     * getErrorMessage instead of ErrorMessages.
     */
    public static boolean handleIviError(Fragment fragment, Error error) {
        if (fragment == null || !fragment.isAdded()) {
            return true;
        }
        if (fragment instanceof BaseBrowseFragment) {
            final BaseBrowseFragment browseFragment = ((BaseBrowseFragment) fragment);
            browseFragment.getProgressBarManager().hide();
            browseFragment.startEntranceTransition();
        }
        // The casts select the overload that takes a SwipeRefreshLayout and a ProgressBar.
        return handleError(fragment.getActivity(), error, (SwipeRefreshLayout) null, (ProgressBar) null);
    }

    public static boolean handleError(Fragment fragment, Error error, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        // Short-circuits to true for a detached fragment without touching its activity.
        return !fragment.isAdded() || handleError(fragment.getActivity(), error, refreshLayout, localSpinner);
    }

    public static boolean handleError(Activity activity, Error error) {
        return handleError(activity, error, (SwipeRefreshLayout) null, (ProgressBar) null);
    }

    /**
     * @return true - error has handled, false - error must has handled on activity
     */
    public static boolean handleError(Activity activity, Error error, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        hideProgress(activity, refreshLayout, localSpinner);
        if (error != null) {
            // A code missing from the XML map yields an empty string, so the snackbar then shows
            // no text.
            PolboxApp.showSnackbar(activity, getErrorMessage(error));
            return true;
        }
        return false;
    }

    /**
     * Each indicator is optional. A SearchActivity also has its search overlay hidden.
     */
    private static void hideProgress(Activity activity, SwipeRefreshLayout refreshLayout, ProgressBar localSpinner) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (localSpinner != null) {
            localSpinner.setVisibility(View.GONE);
        }
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).hideSearchOverlay();
        }
    }

    /**
     * Parses the resource on every call and looks the code up as its decimal string, for example
     * code 5 becomes key "5". A missing, empty or unparsable map gives "".
     */
    private static String getErrorMessage(Error error) {
        Map<String, String> errorMap = parseXmlMap(R.xml.ivi_errors);
        if (errorMap == null) return "";
        String message = errorMap.get(String.valueOf(error.getCode()));
        return TextUtils.isEmpty(message) ? "" : message;
    }

    /**
     * Pull-parses a resource shaped as a map element holding entry elements, each with a key
     * attribute and text content. linked="true" gives a LinkedHashMap that keeps file order;
     * otherwise a HashMap is used. Returns null if no map element exists.
     */
    @Nullable
    public static Map<String, String> parseXmlMap(int resourceId) {
        Resources res = PolboxApp.getInstance().getResources();
        XmlResourceParser xml = res.getXml(resourceId);
        Map<String, String> map = null;
        try {
            String key = null;
            String value = null;
            int eventType = xml.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_DOCUMENT) {
                    Logger.v("utils", "Start document");
                } else if (eventType == XmlResourceParser.START_TAG) {
                    if (xml.getName().equals("map")) {
                        boolean isLinked = xml.getAttributeBooleanValue(null, "linked", false);
                        map = isLinked ? new LinkedHashMap<String, String>() : new HashMap<String, String>();
                    } else if (xml.getName().equals("entry")) {
                        key = xml.getAttributeValue(null, "key");
                        // An entry without a key aborts the whole parse and returns null rather
                        // than a partial map.
                        if (key == null) {
                            xml.close();
                            return null;
                        }
                    }
                } else if (eventType == XmlResourceParser.END_TAG) {
                    if (xml.getName().equals("entry")) {
                        // An entry with no text stores a null value; a repeated key keeps the last
                        // value. An entry before any map element makes put throw, which the catch
                        // turns into null.
                        map.put(key, value);
                        key = null;
                        value = null;
                    }
                } else if (eventType == XmlResourceParser.TEXT) {
                    // Text is kept only while inside an entry, so whitespace between elements is
                    // ignored.
                    if (key != null) {
                        value = xml.getText();
                    }
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            xml.close();
            return null;
        }
        xml.close();
        return map;
    }

    /**
     * Format duration to string: [-]h:mm:ss or [-]m:ss
     * @param duration Duration in milliseconds to format
     * @return String in format [-]h:mm:ss, or [-]m:ss when shorter than an hour
     */
    public static String formatDuration(long duration) {

        // The sign is taken off first so every component below is non-negative, then added back as
        // a leading "-".
        final boolean negative = duration < 0;
        duration = Math.abs(duration);

        // Example: 3,725,000 ms is 3725 s, giving 5 seconds, 2 minutes and 1 hour, so the result
        // is "1:02:05"; -65,000 ms gives "-1:05".
        int seconds = (int) ((duration / 1000) % 60);
        int minutes = (int) (((duration / 1000) / 60) % 60);
        long hours = ((duration / 1000) / 60) / 60;

        // A US-locale format with pattern "00" pads to two ASCII digits whatever the device locale
        // is.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("00");

        if (hours > 0) {
            return (negative ? "-" : "") + (int) hours + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);
        } else {
            // Under an hour the minutes are not padded, so 65 s becomes "1:05".
            return (negative ? "-" : "") + minutes + ":" + decimalFormat.format(seconds);
        }
    }

    /**
     * Constant names are sent as the analytics screen name and event category.
     */
    public static enum Screen {
        ACCOUNT, MAIN_SCREEN, TV, VOD, IVI, SETTINGS
    }

    public static enum Result {
        SUCCESS, NO_SUCCESS
    }

    /**
     * Constant names are sent as the analytics event action.
     */
    public static enum AnalyticsEvent {
        REQUEST_PURCHASE, RECEIVE_PURCHASE, REQUEST_RESTORE_PURCHASE, LOGGED,
        START_TV, START_VOD, PROMO
    }

}

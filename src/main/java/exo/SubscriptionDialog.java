package exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import tv.polbox.mobile.R;

/**
 * Holds what a VOD player plays: the stream URL, an optional ad played before it, the item id,
 * title and description. The first values come from the player activity's intent (the EXTRA_
 * keys); the TV fragments and the ivi loader set the stream later. With an ad, window 0 of the
 * playlist is the ad and window 1 the stream.
 * <p>
 * The static show is the "Start subscription required" notice shown instead of Start content
 * when the account has no Start subscription.
 */
public class SubscriptionDialog {

    /** Intent extra: the stream URL (String). */
    public static final String EXTRA_STREAM_URL = "stream_url";
    /** Intent extra: the URL of an ad played before the stream (String, optional). */
    public static final String EXTRA_AD_URL = "ad_url";
    /** Intent extra: the catalogue id of the item (int). */
    public static final String EXTRA_ITEM_ID = "item_id";
    /** Intent extra: the title of the item (String). */
    public static final String EXTRA_ITEM_TITLE = "item_title";
    /** Intent extra: the description shown under the title (String, optional). */
    public static final String EXTRA_ITEM_DESCRIPTION = "item_description";

    private String streamUrl;
    private String adUrl;
    private int itemId;
    private String title;
    private String description;

    public SubscriptionDialog(FragmentActivity activity) {
        Intent intent = activity.getIntent();
        streamUrl = intent.getStringExtra(EXTRA_STREAM_URL);
        adUrl = intent.getStringExtra(EXTRA_AD_URL);
        itemId = intent.getIntExtra(EXTRA_ITEM_ID, 0);
        title = intent.getStringExtra(EXTRA_ITEM_TITLE);
        description = intent.getStringExtra(EXTRA_ITEM_DESCRIPTION);
    }

    /**
     * Tells the user that this content needs a Start subscription. It only informs: nothing is
     * bought or unlocked here, and the caller does not play the content.
     */
    public static void show(boolean tv, Activity activity) {
        new AlertDialog.Builder(activity, tv ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(R.string.subscription_label)
                .setMessage(R.string.start_plus_only)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /** The TV players' name for the stream URL. */
    public String getVodUrl() {
        return streamUrl;
    }

    public void setVodUrl(String vodUrl) {
        streamUrl = vodUrl;
    }

    /** The phone player's name for the stream URL: it plays after the ad. */
    public String getPrimaryUrl() {
        return streamUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /** The phone player's name for the ad URL: it plays first. */
    public String getSecondaryUrl() {
        return adUrl;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /** The item id as the ivi content id that da.content.get takes. */
    public String getContentMethod() {
        return String.valueOf(itemId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title of window windowIndex: none for the ad, the item's title for the stream. */
    public String getTitle(int windowIndex) {
        return isLockedAt(windowIndex) ? "" : title;
    }

    /** The description of window windowIndex: none for the ad. */
    public String getDescription(int windowIndex) {
        return isLockedAt(windowIndex) ? "" : description;
    }

    /** True for the ad window, in which seeking is not allowed. */
    public boolean isLockedAt(int windowIndex) {
        return windowIndex == 0 && !TextUtils.isEmpty(adUrl);
    }
}
